// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: a DELETE request, params go in the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class DeleteRequest<T> extends Request<T, DeleteRequest<T>> {
    public DeleteRequest(String url) {
        super("DELETE", url);
    }
}
