package com.obvinia.eweishop.event;

/**
 * WeChat login result: success and the authorization code.
 */
public class WXLoginEvent {
    private final boolean success;
    private final String code;

    public WXLoginEvent(boolean success, String code) {
        this.success = success;
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }
}
