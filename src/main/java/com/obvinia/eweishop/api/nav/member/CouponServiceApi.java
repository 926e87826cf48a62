/*
 * Member coupon endpoints: a paged coupon list, the detail of an owned coupon, the detail of a
 * coupon that can be claimed, and claiming one. Each method packs its string arguments into a new
 * map for RxUtils.request. The three reads use GET, and claiming uses POST.
 */
package com.obvinia.eweishop.api.nav.member;

import com.easy.module.net.BaseResponse;
import com.obvinia.eweishop.api.RxUtils;
import com.obvinia.eweishop.bean.coupon.CouponDetailBean;
import com.obvinia.eweishop.bean.coupon.CouponListBean;
import com.obvinia.eweishop.bean.coupon.CouponReceiveBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class CouponServiceApi {

    /**
     * 获取优惠券列表
     *
     * @param page 页码
     */
    public static Observable<CouponListBean> getCouponList(String type, String page, String pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("page", page);
        // The page size goes out under the key pagesize, not page_size as in the withdrawal
        // history call. type is passed through as the list filter.
        params.put("pagesize", pageSize);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/member/coupon/list", CouponListBean.class, params);
    }

    /**
     * 获取优惠券详情
     *
     * @param id 优惠券id
     */
    public static Observable<CouponDetailBean> getCouponDetail(String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/member/coupon/detail", CouponDetailBean.class, map);
    }

    /**
     * 获取可领取优惠券详情
     *
     * @param id 优惠券id
     */
    public static Observable<CouponReceiveBean> getReceiveCouponDetail(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // This reads from get-details rather than detail, so a claimable coupon is looked up at a
        // different path from an owned one, though both use the key id.
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/member/coupon/get-details", CouponReceiveBean.class, map);
    }

    /**
     * 领取优惠券
     *
     * @param coupon_id 优惠券id
     */
    public static Observable<BaseResponse> getCoupon(String coupon_id) {
        Map<String, String> map = new HashMap<String, String>();
        // Claiming sends the id under coupon_id, not id as the two detail lookups do.
        map.put("coupon_id", coupon_id);
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/member/coupon/get", BaseResponse.class, map);
    }
}
