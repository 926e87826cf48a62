/*
 * Static wrappers that each turn one storefront call (home data, the Android version check, cart,
 * categories, moments list) into an Observable. Each one passes an HTTP method, a fixed URL, the
 * response bean class and, where needed, a form map to RxUtils.request. No state is kept between
 * calls, and every map is built fresh inside its method, so several of these requests can be in
 * flight at once.
 */
package com.obvinia.eweishop.api.nav;

import com.easy.module.net.BaseResponse;
import com.obvinia.eweishop.api.RxUtils;
import com.obvinia.eweishop.bean.NavIndexBean;
import com.obvinia.eweishop.bean.VersionUpDateBean;
import com.obvinia.eweishop.bean.WXMomentBean;
import com.obvinia.eweishop.bean.cart.CartCheckEntity;
import com.obvinia.eweishop.bean.cart.CartEntity;
import com.obvinia.eweishop.bean.category.CategroyBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class NavServiceApi {

    public static Observable<NavIndexBean> getIndexDatas() {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/index", NavIndexBean.class);
    }

    public static Observable<VersionUpDateBean> checkUpDate() {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/app-version/android", VersionUpDateBean.class);
    }

    public static Observable<CartEntity> getCartList() {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/cart/list", CartEntity.class);
    }

    /**
     * Changes one cart line's quantity: the line is identified by goods_id plus option_id, while
     * total and mode are sent exactly as the caller formats them, all as strings.
     */
    public static Observable<BaseResponse> cartChangeTotal(String total, String goods_id, String optionid, String mode) {
        Map<String, String> map = new HashMap<>();
        map.put("total", total);
        map.put("goods_id", goods_id);
        // The parameter optionid goes out under the key option_id, the same key that cartSelect
        // and cartDelete use for the option.
        map.put("option_id", optionid);
        map.put("mode", mode);
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/cart/change-total", BaseResponse.class, map);
    }

    /**
     * select_all is sent beside the same goods_id/option_id pair; unlike cartDelete, the reply is
     * parsed into CartCheckEntity instead of BaseResponse.
     */
    public static Observable<CartCheckEntity> cartSelect(String select_all, String goods_id, String option_id) {
        Map<String, String> map = new HashMap<>();
        map.put("select_all", select_all);
        map.put("goods_id", goods_id);
        map.put("option_id", option_id);
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/cart/select", CartCheckEntity.class, map);
    }

    public static Observable<BaseResponse> cartDelete(String clear_all, String goods_id, String option_id) {
        Map<String, String> map = new HashMap<>();
        map.put("clear_all", clear_all);
        map.put("goods_id", goods_id);
        map.put("option_id", option_id);
        return RxUtils.request(HttpMethod.POST, "https://shop.example//shop/client/cart/delete", BaseResponse.class, map);
    }

    public static Observable<CategroyBean> categoryIndex() {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/goods/category/list", CategroyBean.class);
    }

    /**
     * The caller supplies the whole query map, so any paging or filter keys are its job; this
     * method adds no keys of its own.
     */
    public static Observable<WXMomentBean> getWxMomentList(Map<String, String> params) {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/moments/client/list", WXMomentBean.class, params);
    }
}
