// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: turns a request into what Request.adapt returns.
package com.lzy.okgo.adapter;

import com.lzy.okgo.request.base.Request;

public interface CallAdapter<T, E> {
    E adapt(Request<T, ? extends Request> request);
}
