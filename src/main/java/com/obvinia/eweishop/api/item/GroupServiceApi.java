/*
 * Wraps the group-buying endpoints: goods listing and detail, order confirmation, one team's order
 * and the teams of a goods item. Four methods are GETs built from fresh maps. groupOrderConfirm is
 * a POST that also sends a client-type header of "app" through the five-argument RxUtils.request
 * overload. getGroupItemList and groupOrderConfirm forward the caller's map unchanged, so its keys
 * must already be the server's names.
 */
package com.obvinia.eweishop.api.item;

import com.obvinia.eweishop.api.RxUtils;
import com.obvinia.eweishop.bean.group.GroupGoodsDetailBean;
import com.obvinia.eweishop.bean.group.GroupGoodsListBean;
import com.obvinia.eweishop.bean.group.GroupOrderBean;
import com.obvinia.eweishop.bean.group.GroupTeamListBean;
import com.obvinia.eweishop.bean.item.OrderConfirmBean;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class GroupServiceApi {

    public static Observable<GroupGoodsListBean> getGroupItemList(Map<String, String> optionsMap) {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/groups/client/list", GroupGoodsListBean.class, optionsMap);
    }

    /**
     * The detail is keyed by the goods id and activity id together, the same pair getGroupTeamList
     * sends.
     */
    public static Observable<GroupGoodsDetailBean> getGroupItemDetail(String id, String activityId) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", id);
        params.put("activity_id", activityId);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/groups/client/goods/details", GroupGoodsDetailBean.class, params);
    }


    /**
     * Same header and result bean as ItemServiceApi.orderConfirm, but posts to the groups confirm
     * URL.
     */
    public static Observable<OrderConfirmBean> groupOrderConfirm(Map<String, String> optionsMap) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("client-type", "app");
        return RxUtils.request(
                HttpMethod.POST, "https://shop.example/shop/apps/groups/client/order/confirm",
                OrderConfirmBean.class, optionsMap, headers);
    }

    /**
     * teamId selects one team, and the result is read as a GroupOrderBean.
     */
    public static Observable<GroupOrderBean> getGroupOrderDetail(String teamId) {
        Map<String, String> params = new HashMap<>();
        params.put("team_id", teamId);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/groups/client/team", GroupOrderBean.class, params);
    }


    /*
    * 获取拼团列表
    *
    * @param goodsId 商品id 	goods_id
    * @param activityId 活动id 	activity_id
    * */
    public static Observable<GroupTeamListBean> getGroupTeamList(String goodsId, String activityId) {
        // Both ids are put unconditionally, unlike ItemServiceApi.getItemPoster, which skips an
        // empty activity id.
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("activity_id", activityId);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/groups/client/team/list", GroupTeamListBean.class, params);


    }

}
