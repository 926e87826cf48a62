/*
 * Carries the time text that MyMessage.getText returns when no prompt is set.
 */
package com.obvinia.eweishop.bean.chat;

public class TimeBean {
    public String time;

    public TimeBean(String time) {
        this.time = time;
    }
}
