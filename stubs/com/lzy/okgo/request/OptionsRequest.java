// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: a OPTIONS request, params go in the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class OptionsRequest<T> extends Request<T, OptionsRequest<T>> {
    public OptionsRequest(String url) {
        super("OPTIONS", url);
    }
}
