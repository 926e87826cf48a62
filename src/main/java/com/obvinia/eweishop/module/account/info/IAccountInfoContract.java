/*
 * Pairs the profile view and presenter: the view supplies an AutoDispose converter and shows
 * results, and the presenter loads data by user id.
 */
package com.obvinia.eweishop.module.account.info;

import com.obvinia.eweishop.bean.me.AccountInfoEntity;
import com.uber.autodispose.AutoDisposeConverter;

public interface IAccountInfoContract {

    interface View {
        void setPresenter(Presenter presenter);

        <X> AutoDisposeConverter<X> bindAutoDispose();

        void doShowIndexData(AccountInfoEntity accountInfoEntity);
    }

    interface Presenter {
        /**
         * 加载会员资料
         */
        void doLoadData(String userId);
    }
}
