/*
 * Contract between the comment-list fragment and its presenter. The view supplies the order id and
 * an AutoDispose converter for the presenter's Rx chains. The presenter's results reach the view
 * through onSetAdapter, onShowNoMore, onShowNetError and onHideLoading.
 */
package com.obvinia.eweishop.module.orders.comment;

import com.obvinia.eweishop.bean.me.order.OrderUserCommentBean;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;

public interface IOrderUserCommentContract {

    interface View {
        String getOrderId();

        <X> AutoDisposeConverter<X> bindAutoDispose();

        void onHideLoading();

        void onSetAdapter(List<OrderUserCommentBean.ListBean> list, boolean isRefresh);

        void onShowNoMore();

        void onShowNetError();
    }

    interface Presenter {
        void doLoadData(String page, boolean isRefresh);

        /**
         * The fragment passes the number of the page to fetch, currPage + 1, not the last loaded
         * page.
         */
        void doLoadMoreData(String currPage);

        void doSetAdapter(List<OrderUserCommentBean.ListBean> datas, boolean isRefresh);

        void doShowNoMore();

        void doRefresh();

        void doShowNetError();
    }
}
