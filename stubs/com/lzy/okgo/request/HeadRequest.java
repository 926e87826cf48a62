// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: a HEAD request, params go in the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class HeadRequest<T> extends Request<T, HeadRequest<T>> {
    public HeadRequest(String url) {
        super("HEAD", url);
    }
}
