/*
 * Wraps the endpoints for goods detail, cart, comments, posters and checkout. Checkout goes
 * through orderConfirm and orderCreate, which are POSTs with a client-type header of "app", and
 * then orderPay and orderFinish. Most methods delegate to RxUtils.request. orderPay alone builds
 * its OkGo request directly, sets its own shop-id, client-type and optional session-id headers,
 * and returns the raw response body as a String.
 */
package com.obvinia.eweishop.api.item;

import android.text.TextUtils;

import com.easy.module.net.BaseResponse;
import com.obvinia.eweishop.Config;
import com.obvinia.eweishop.api.RxUtils;
import com.obvinia.eweishop.bean.PosterBean;
import com.obvinia.eweishop.bean.comment.CommentBean;
import com.obvinia.eweishop.bean.comment.CommentDetailBean;
import com.obvinia.eweishop.bean.item.ItemDetailBean;
import com.obvinia.eweishop.bean.item.ItemSkuBean;
import com.obvinia.eweishop.bean.item.OrderConfirmBean;
import com.obvinia.eweishop.bean.item.OrderCreateBean;
import com.obvinia.eweishop.bean.item.PayFinishBean;
import com.obvinia.eweishop.bean.item.StoreBean;
import com.obvinia.eweishop.bean.item.WxCircleAssets;
import com.obvinia.eweishop.bean.seckill.SeckillGoodsBean;
import com.obvinia.eweishop.utils.SpManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okrx2.adapter.ObservableBody;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemServiceApi {

    /*商品ID*/
    public static Observable<ItemDetailBean> getItemDetail(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/goods/details",ItemDetailBean.class, params);
    }

    /**
     * The cart count is read into the generic BaseResponse rather than a dedicated bean.
     */
    public static Observable<BaseResponse> getCartCount() {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/cart/get-count", BaseResponse.class);
    }

    public static Observable<SeckillGoodsBean> getSeckillGoodsList() {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/seckill/client/list", SeckillGoodsBean.class);
    }

    /**
     * Chooses the endpoint and parameters from activityId and isNormal. values become indexed
     * keys, so ["red","XL"] gives specs[0]=red and specs[1]=XL; values must not be null, because
     * its size() is read. With a non-empty activityId and isNormal false, is_single is added and
     * the groups get-option URL is used. In every other case the plain option URL is used,
     * although a non-empty activity_id is still sent. String.valueOf(aloneBuy) turns a null
     * Integer into "null".
     */
    public static Observable<ItemSkuBean> getItemSkus(String id, List<String> values, String activityId, boolean isNormal, Integer aloneBuy) {
        Map<String, String> ids = new HashMap<>();
        ids.put("goods_id", id);
        //activityId为空时就是普通商品，活动商品不为空，防止异常状态用非空进行判断。
        if (!TextUtils.isEmpty(activityId)) {
            ids.put("activity_id", activityId);
        }
        for (int i = 0; i < values.size(); i++) {
            ids.put(String.format("specs[%d]", i), values.get(i));
        }
        String url;
        //activityId为空时就是普通商品，活动商品不为空，防止异常状态用非空进行判断。
        if (!TextUtils.isEmpty(activityId) && !isNormal) {
            ids.put("is_single", String.valueOf(aloneBuy));
            url = "https://shop.example/shop/apps/groups/client/goods/get-option";
        } else {
            url = "https://shop.example//shop/client/goods/option";
        }

        return RxUtils.request(HttpMethod.POST, url, ItemSkuBean.class, ids);
    }

    /**
     * The caller's map is forwarded unchanged as the query.
     */
    public static Observable<CommentBean> getItemCommentList(Map<String, String> optionMap) {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/goods/details/get-comment-list", CommentBean.class, optionMap);
    }

    /**
     * The id is sent under the key comment_id, not id.
     */
    public static Observable<CommentDetailBean> getItemCommentDetail(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("comment_id", id);

        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/goods/details/get-comment-details", CommentDetailBean.class, params);
    }

    /**
     * Posts the checkout options with a client-type header of "app". orderCreate, orderPay and
     * GroupServiceApi.groupOrderConfirm set the same header.
     */
    public static Observable<OrderConfirmBean> orderConfirm(Map<String, String> optionsMap) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("client-type", "app");
        return RxUtils.request(
                HttpMethod.POST, "https://shop.example/shop/client/order/create/confirm",
                OrderConfirmBean.class, optionsMap, headers);

    }


    public static Observable<OrderCreateBean> orderCreate(Map<String, String> optionsMap) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("client-type", "app");
        return RxUtils.request(
                HttpMethod.POST, "https://shop.example/shop/client/order/create",
                OrderCreateBean.class, optionsMap, headers);
    }

    /**
     * Skips RxUtils.request and sets its headers directly. shop-id comes from
     * Config.ApiConfig.SHOPID and client-type is always "app". session-id is added only when
     * SpManager.getSessionId() returns a non-null value.
     */
    public static Observable<String> orderPay(Map<String, String> optionsMap) {
        HttpHeaders headerMap = new HttpHeaders();
        headerMap.put("shop-id", Config.ApiConfig.SHOPID);
        headerMap.put("client-type", "app");
        if (SpManager.getSessionId() != null) {
            headerMap.put("session-id", SpManager.getSessionId());
        }

        // StringConvert together with ObservableBody makes the Observable emit only the body text,
        // not the full response, so the subscriber must parse the payment payload.
        return OkGo.<String>post("https://shop.example/shop/client/order/pay")
                .params(optionsMap)
                .headers(headerMap)
                .converter(new StringConvert())
                .adapt(new ObservableBody<>());
    }

    /**
     * Posts the order id and reads the result as a PayFinishBean.
     */
    public static Observable<PayFinishBean> orderFinish(String order_id) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id);

        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/order/pay/finish", PayFinishBean.class, params);
    }

    /**
     * Forwards the caller's map unchanged as a GET query.
     */
    public static Observable<StoreBean> getOrderCreateStoreList(Map<String, String> map) {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/order/create/store-list", StoreBean.class, map);
    }

    /**
     * Posts the caller's map unchanged to the cart change-total endpoint, and reads back only the
     * base response.
     */
    public static Observable<BaseResponse> addItemToCart(Map<String, String> params) {
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/cart/change-total", BaseResponse.class, params);
    }

    /**
     * goods_id is always sent, while poster_type and activity_id are sent only when non-empty. A
     * plain goods poster therefore sends just goods_id, while type "2" with an activity id sends
     * all three.
     */
    public static Observable<PosterBean> getItemPoster(String goodsId, String type, String activityId) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        if (!TextUtils.isEmpty(type)) {
            //没有type：不带
            //type 传2：拼团
            //type传3：秒杀
            params.put("poster_type", type);
        }
        //拼团、秒杀的时候获取商品的活动id
        if (!TextUtils.isEmpty(activityId)) {
            params.put("activity_id", activityId);
        }

        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/poster/client/goods", PosterBean.class, params);
    }

    /**
     * The goods id is sent under the key id.
     */
    public static Observable<WxCircleAssets> getWxMoments(String goodsId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", goodsId);

        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/moments/client/get", WxCircleAssets.class, params);
    }

    /**
     * Posts the caller's form answers unchanged, like DistributionApi.submitCommissionFormData but
     * to the goods form URL.
     */
    public static Observable<BaseResponse> submitItemFormData(Map<String, String> map) {
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/apps/form/client/goods/submit", BaseResponse.class, map);
    }
}
