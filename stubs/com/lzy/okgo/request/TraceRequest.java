// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: a TRACE request, params go in the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class TraceRequest<T> extends Request<T, TraceRequest<T>> {
    public TraceRequest(String url) {
        super("TRACE", url);
    }
}
