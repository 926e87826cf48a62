/*
 * Loads the member profile for a user id and hands it to the view the presenter was built with.
 */
package com.obvinia.eweishop.module.account.info;

import com.obvinia.eweishop.api.nav.member.AccountServiceApi;
import com.obvinia.eweishop.bean.me.AccountInfoEntity;
import com.obvinia.eweishop.module.base.SimpleNetObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AccountInfoPresenter implements IAccountInfoContract.Presenter {
    private IAccountInfoContract.View view;

    public AccountInfoPresenter(IAccountInfoContract.View view) {
        this.view = view;
    }

    @Override
    public void doLoadData(String userId) {
        // The request runs on the io scheduler and delivers on the main thread; the view's
        // AutoDispose converter ties the subscription to the view's scope. Only onSuccess is
        // overridden, so other outcomes are left to SimpleNetObserver.
        AccountServiceApi.getAccountInfo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new SimpleNetObserver<AccountInfoEntity>() {
                    @Override
                    public void onSuccess(AccountInfoEntity accountInfoEntity) {
                        view.doShowIndexData(accountInfoEntity);
                    }
                });
    }
}
