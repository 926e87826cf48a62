package com.easy.module.net;

/**
 * Envelope of every shop answer: error 0 means success, otherwise message tells why.
 */
public class BaseResponse<T> {
    public int error;
    public String message;
    public int id;
    public T data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
