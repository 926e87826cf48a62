/*
 * Builds query parameters for the customer-service chat endpoints and passes each request to
 * RxUtils.request as a GET, returning an Observable of the matching bean. Each method builds its
 * own HashMap, so the methods share no state.
 */
package com.obvinia.eweishop.api.chat;

import com.obvinia.eweishop.api.RxUtils;
import com.obvinia.eweishop.bean.chat.ChatInitBean;
import com.obvinia.eweishop.bean.chat.CustomerListBean;
import com.obvinia.eweishop.bean.chat.MessageListBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class ChatApi {

    /**
     * The caller's uid goes under the key "from", the same key getCustomerList uses. The order and
     * goods ids are put even when null, because HashMap accepts null values.
     */
    public static Observable<ChatInitBean> initCustomer(String uid, String goodsId, String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);

        //uid
        params.put("from", uid);
        //商品id（可空）
        params.put("goods_id", goodsId);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/customer/client/init", ChatInitBean.class, params);
    }

    /**
     * The channel is always "app", and choice is sent under the key "choose".
     */
    public static Observable<CustomerListBean> getCustomerList(String uid, String choice) {
        Map<String, String> params = new HashMap<>();
        params.put("channel", "app");
        params.put("from", uid);
        params.put("choose", choice);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/customer/client/get-customer-list", CustomerListBean.class, params);
    }

    /**
     * lastId is the only parameter. No uid is added here, unlike the other two methods.
     */
    public static Observable<MessageListBean> getMessageList(String lastId) {
        Map<String, String> params = new HashMap<>();
        params.put("last_id", lastId);

        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/customer/client/get-messages", MessageListBean.class, params);
    }
}
