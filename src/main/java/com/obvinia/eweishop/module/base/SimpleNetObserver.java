package com.obvinia.eweishop.module.base;

import com.easy.module.net.BaseResponse;
import com.obvinia.eweishop.utils.PromptManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for shop answers: error 0 goes to onSuccess, any other value to onFail; a failure closes
 * the loading dialog a screen showed before the request. It observes the
 * raw BaseResponse so that a typed observer such as SimpleNetObserver<BaseResponse<Integer>> can
 * subscribe to an Observable<BaseResponse>.
 */
public abstract class SimpleNetObserver<T extends BaseResponse> implements Observer<BaseResponse> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(BaseResponse t) {
        if (t.error == 0) {
            onSuccess((T) t);
        } else {
            onFail((T) t);
        }
    }

    public abstract void onSuccess(T t);

    public void onFail(T t) {
        PromptManager.closeLoadingDialog();
        PromptManager.toastError(t.message);
    }

    @Override
    public void onError(Throwable e) {
        PromptManager.closeLoadingDialog();
        PromptManager.toastError("网络异常，请稍后重试");
    }

    @Override
    public void onComplete() {
    }
}
