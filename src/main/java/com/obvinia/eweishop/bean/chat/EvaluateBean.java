/*
 * Holds the rating score that MyMessage.getScore returns.
 */
package com.obvinia.eweishop.bean.chat;

public class EvaluateBean {
    public int score;

    public EvaluateBean(int score) {
        this.score = score;
    }
}
