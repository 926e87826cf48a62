/*
 * Wraps the shop's order, refund, comment, payment and express endpoints as static methods. Each
 * method picks a fixed URL and HTTP verb, optionally builds a parameter map, and passes everything
 * to RxUtils.request, which yields an Observable of the response class. No state is kept between
 * calls, so the methods can be called in any order; callers subscribe to start the request and
 * handle results and errors themselves. Methods taking a Map send the caller's keys unchanged,
 * while those taking an id wrap it under a single key such as order_id or refund_id.
 */
package com.obvinia.eweishop.api.order;

import com.easy.module.net.BaseResponse;
import com.obvinia.eweishop.api.RxUtils;
import com.obvinia.eweishop.bean.item.RecommendGoods;
import com.obvinia.eweishop.bean.me.order.ExpressBean;
import com.obvinia.eweishop.bean.me.order.OrderDetailEntity;
import com.obvinia.eweishop.bean.me.order.OrderListEntity;
import com.obvinia.eweishop.bean.me.order.OrderNoneCommentBean;
import com.obvinia.eweishop.bean.me.order.OrderRefundListEntity;
import com.obvinia.eweishop.bean.me.order.OrderUserCommentBean;
import com.obvinia.eweishop.bean.me.order.RefundCreateBean;
import com.obvinia.eweishop.bean.me.order.RefundResultBean;
import com.obvinia.eweishop.bean.pay.PayTypeBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OrderServiceApi {

    /**
     * 获取订单详情
     */
    public static Observable<OrderDetailEntity> getOrderDetail(Map<String, String> params) {
        String url = "https://app.shop.example/shop/client/order/detail";
        // The caller's map is sent as-is, so its keys must already match what the detail endpoint
        // expects.
        return RxUtils.request(HttpMethod.GET, url, OrderDetailEntity.class, params);
    }

    /**
     * 获取订单列表
     */
    public static Observable<OrderListEntity> getOrderList(Map<String, String> params) {
        String url = "https://app.shop.example/shop/client/order/list";
        return RxUtils.request(HttpMethod.GET, url, OrderListEntity.class, params);
    }

    /**
     * 取消订单
     */
    public static Observable<BaseResponse> cancelOrder(String orderId) {
        // A fresh map per call means no parameters carry over between requests; a null orderId is
        // still put, since HashMap allows null values.
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        String url = "https://app.shop.example/shop/client/order/close";
        return RxUtils.request(HttpMethod.POST, url, BaseResponse.class, params);
    }

    /**
     * 删除订单
     */
    public static Observable<BaseResponse> deleteOrder(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        String url = "https://app.shop.example/shop/client/order/delete";
        return RxUtils.request(HttpMethod.POST, url, BaseResponse.class, params);
    }

    /**
     * 收货
     */
    public static Observable<BaseResponse> confirmOrder(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        String url = "https://app.shop.example/shop/client/order/receive";
        return RxUtils.request(HttpMethod.POST, url, BaseResponse.class, params);
    }

    /**
     * 获取退换货订单列表
     */
    public static Observable<OrderRefundListEntity> getOrderRefundList(String page) {
        // Only the page key is sent, and the caller formats the page number as text.
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        String url = "https://app.shop.example/shop/client/order/refund/list";
        return RxUtils.request(HttpMethod.GET, url, OrderRefundListEntity.class, params);
    }

    /**
     * 获取退换货订单页面信息
     */
    public static Observable<RefundCreateBean> doGetOrderRefundInfo(Map<String, String> params) {
        // A GET on this URL loads the data for a refund application, while submitOrderRefundInfo
        // posts to the same URL to send it.
        String url = "https://app.shop.example/shop/client/order/refund/apply";
        return RxUtils.request(HttpMethod.GET, url, RefundCreateBean.class, params);
    }

    public static Observable<BaseResponse> submitOrderRefundInfo(Map<String, String> params) {
        String url = "https://app.shop.example/shop/client/order/refund/apply";
        return RxUtils.request(HttpMethod.POST, url, BaseResponse.class, params);
    }

    /**
     * A separate reapply URL is used for a refund that is submitted again, with the same kind of
     * caller-built map.
     */
    public static Observable<BaseResponse> reSubmitOrderRefundInfo(Map<String, String> params) {
        String url = "https://app.shop.example/shop/client/order/refund/reapply";
        return RxUtils.request(HttpMethod.POST, url, BaseResponse.class, params);
    }

    /**
     * 退换货订单详情
     */
    public static Observable<RefundResultBean> getOrderRefundDetail(String refundId) {
        Map<String, String> params = new HashMap<>();
        params.put("refund_id", refundId);
        String url = "https://app.shop.example/shop/client/order/refund/one";
        return RxUtils.request(HttpMethod.GET, url, RefundResultBean.class, params);
    }

    /**
     * 撤销退款/退货
     */
    public static Observable<BaseResponse> cancelRefundApply(String refundId) {
        Map<String, String> params = new HashMap<>();
        params.put("refund_id", refundId);
        String url = "https://app.shop.example/shop/client/order/refund/cancel";
        return RxUtils.request(HttpMethod.POST, url, BaseResponse.class, params);
    }

    /**
     * 获取用户评论(已评价个数, 待评价个数)
     */
    public static Observable<OrderUserCommentBean> getUserCommentList(Map<String, String> params, String url) {
        // Unlike the other methods, the URL comes from the caller, so one call can fetch different
        // comment lists into OrderUserCommentBean.
        return RxUtils.request(HttpMethod.GET, url, OrderUserCommentBean.class, params);
    }

    /**
     * 暂无评价某件商品/或评价状态
     */
    public static Observable<OrderNoneCommentBean> getUserNoneCommentList() {
        String url = "https://app.shop.example//shop/client/order/none-evaluate";
        // This is a POST with no parameters, and the result parses into OrderNoneCommentBean.
        return RxUtils.request(HttpMethod.POST, url, OrderNoneCommentBean.class);
    }

    public static Observable<BaseResponse> submitUserComment(Map<String, String> params) {
        String url = "https://app.shop.example/shop/client/order/comment";
        return RxUtils.request(HttpMethod.POST, url, BaseResponse.class, params);
    }

    /**
     * 获取相似商品
     */
    public static Observable<RecommendGoods> getSimilarityGoods(String[] goodsIds) {
        Map<String, String> params = new HashMap<>();
        // Each id gets an indexed key so the array survives a flat string map: ids {"7","9"}
        // become goods_ids[0]=7 and goods_ids[1]=9, and an empty array sends no parameters.
        for (int i = 0; i < goodsIds.length; i++) {
            // Locale.CHINA keeps %d as plain ASCII digits whatever the device locale is.
            String field = String.format(Locale.CHINA, "goods_ids[%d]", i);
            params.put(field, goodsIds[i]);
        }
        String url = "https://app.shop.example/shop/client/goods/details/get-similarity-goods";
        return RxUtils.request(HttpMethod.POST, url, RecommendGoods.class, params);
    }

    /**
     * 订单支付方式
     */
    public static Observable<PayTypeBean> getPayType(String orderId) {
        Map<String, String> params = new HashMap<>();
        // Only the order id is sent; the returned PayTypeBean holds the payment options for that
        // order.
        params.put("order_id", orderId);
        String url = "https://app.shop.example/shop/client/order/pay/list";
        return RxUtils.request(HttpMethod.GET, url, PayTypeBean.class, params);
    }

    /**
     * 获取物流列表
     */
    public static Observable<ExpressBean> getExpressList() {
        // This list comes from a utility path outside the shop/client prefix and sends no
        // parameters.
        String url = "https://app.shop.example/utility/express/";
        return RxUtils.request(HttpMethod.GET, url, ExpressBean.class);
    }

    /**
     * 退货订单
     */
    public static Observable<BaseResponse> refundSend(Map<String, String> params) {
        // Posts the caller's map unchanged to the refund send endpoint.
        String url = "https://app.shop.example/shop/client/order/refund/send";
        return RxUtils.request(HttpMethod.POST, url, BaseResponse.class, params);
    }

    /**
     * 换货订单确认收货
     */
    public static Observable<BaseResponse> refundReceiver(String refundId) {
        // Only refund_id is sent to confirm receipt of an exchange.
        Map<String, String> params = new HashMap<>();
        params.put("refund_id", refundId);
        String url = "https://app.shop.example/shop/client/order/refund/receive";
        return RxUtils.request(HttpMethod.POST, url, BaseResponse.class, params);
    }
}
