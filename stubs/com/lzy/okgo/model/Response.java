// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: the converted answer handed to a callback (null body on error).
package com.lzy.okgo.model;

public final class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
