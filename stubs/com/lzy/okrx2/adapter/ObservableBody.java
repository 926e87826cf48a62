// Stand-in for OkRx2 (com.lzy.okrx2, OkGo's RxJava 2 adapter), not served by any registry: the call runs on an io thread and
// the converted body is emitted on the main thread, so callers may subscribe without schedulers of their own.
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.request.base.Request;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ObservableBody<T> implements CallAdapter<T, Observable<T>> {
    @Override
    public Observable<T> adapt(Request<T, ? extends Request> request) {
        return Observable.fromCallable(request::call)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
