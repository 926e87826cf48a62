// Stand-in for OkRx2 (com.lzy.okrx2, OkGo's RxJava 2 adapter), not served by any registry: the call runs on the subscribing thread and emits the converted body.
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.request.base.Request;

import io.reactivex.Observable;

public class ObservableBody<T> implements CallAdapter<T, Observable<T>> {
    @Override
    public Observable<T> adapt(Request<T, ? extends Request> request) {
        return Observable.fromCallable(request::call);
    }
}
