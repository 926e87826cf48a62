package com.obvinia.eweishop.event;

/**
 * WeChat pay result: success and the SDK's error text.
 */
public class WxPayEvent {
    private final boolean success;
    private final String message;

    public WxPayEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
