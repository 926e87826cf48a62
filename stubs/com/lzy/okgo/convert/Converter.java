// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: turns an okhttp answer into the result type.
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Exception;
}
