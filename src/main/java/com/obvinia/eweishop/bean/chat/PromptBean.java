/*
 * Carries the text that MyMessage.getText returns ahead of the time and plain text.
 */
package com.obvinia.eweishop.bean.chat;

public class PromptBean {
    public String text;

    public PromptBean(String text) {
        this.text = text;
    }
}
