/*
 * Loads a page of the user's comments and passes the outcome back through the view contract. When
 * the view supplies an order id, that order's comment list is requested by order_id. Otherwise the
 * member's comment list is requested with a page number and type 2. doRefresh loads page 1 as a
 * refresh, and doLoadMoreData loads the given page as an append. The success and failure responses
 * both hide the loading state before the view is changed.
 */
package com.obvinia.eweishop.module.orders.comment;

import android.text.TextUtils;

import com.obvinia.eweishop.api.order.OrderServiceApi;
import com.obvinia.eweishop.bean.me.order.OrderUserCommentBean;
import com.obvinia.eweishop.module.base.SimpleNetObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderUserCommentPresenter implements IOrderUserCommentContract.Presenter {
    private IOrderUserCommentContract.View view;

    public OrderUserCommentPresenter(IOrderUserCommentContract.View view) {
        this.view = view;
    }

    @Override
    public void doLoadData(String page, final boolean isRefresh) {
        String orderId = view.getOrderId();
        Map<String, String> map = new HashMap<>();
        String url;
        // A missing or empty order id selects the member-wide list. Only that branch sends page,
        // so the order branch ignores the page argument.
        if (TextUtils.isEmpty(orderId)) {
            map.put("page", String.valueOf(page));
            map.put("type", "2");
            url = "https://mall.example/shop/client/member/center/comment-list";
        } else {
            map.put("order_id", orderId);
            url = "https://mall.example/shop/client/order/comment-list";
        }
        // as(view.bindAutoDispose()) ties the subscription to the view's lifecycle, so callbacks
        // stop once the view disposes it.
        OrderServiceApi.getUserCommentList(map, url)
                .as(view.bindAutoDispose())
                .subscribe(new SimpleNetObserver<OrderUserCommentBean>() {
                    @Override
                    public void onSuccess(OrderUserCommentBean bean) {
                        List<OrderUserCommentBean.ListBean> datas = bean.getList();
                        // A null list is treated as "no more". An empty list still goes to the
                        // adapter.
                        if (datas != null) {
                            doSetAdapter(datas, isRefresh);
                        } else {
                            doShowNoMore();
                        }
                    }

                    @Override
                    public void onFail(OrderUserCommentBean bean) {
                        // Keeps the base failure handling, then clears the loading state so it
                        // does not stay shown after an error.
                        super.onFail(bean);
                        view.onHideLoading();
                    }
                });

    }

    @Override
    public void doLoadMoreData(String currPage) {
        // false makes the view add the page to its list instead of replacing it.
        doLoadData(currPage, false);
    }

    @Override
    public void doSetAdapter(List<OrderUserCommentBean.ListBean> datas, boolean isRefresh) {
        view.onHideLoading();
        view.onSetAdapter(datas, isRefresh);
    }

    @Override
    public void doShowNoMore() {
        view.onHideLoading();
        view.onShowNoMore();
    }

    @Override
    public void doRefresh() {
        // Paging starts at 1, and the true flag reaches onSetAdapter as isRefresh.
        doLoadData("1", true);
    }

    @Override
    public void doShowNetError() {
        view.onShowNetError();
    }
}
