/*
 * Builds the goods-list query by mapping nine caller arguments onto the server's parameter names.
 * It sends them as one GET through RxUtils.request and reads the result as GoodsListEntity.
 */
package com.obvinia.eweishop.api.goods;

import com.obvinia.eweishop.api.RxUtils;
import com.obvinia.eweishop.bean.item.GoodsListEntity;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class GoodsServiceApi {


    /**
     * Every argument is put into the map, even when empty or null, so an unused filter still
     * appears as a key. The page-size key here is "pagesize", not the "page_size" used by the
     * commission calls.
     */
    public static Observable<GoodsListEntity> getGoodsList(String search, String categoryId, String groupId,
                                                           String couponId, String pageIndex, String pageSize,
                                                           String sort, String by, String activityId) {
        Map<String, String> map = new HashMap<>();
        //商品搜索关键词
        map.put("title", search);
        //默认搜索不选：为空，选择某一分类，则为某一分类的id
        map.put("category_ids", categoryId);
        //当为优惠券详情列表点击进来的时候，穿详情对应的id
        map.put("group_ids", groupId);
        //当为优惠券列表点击进来的时候，穿优惠券id
        map.put("coupon_id", couponId);
        //当为活动列表点击进来的时候，穿详情对应的id
        map.put("activity_id", activityId);
        //分页处理
        map.put("page", pageIndex);
        //每页的条数
        map.put("pagesize", pageSize);
        //排序规则:sales（销量），total（库存），price（价格第一次点击由低到高），price-desc（由高到低），show_time（上架时间）
        map.put("sort", sort);
        //排序规则：asc（由低到高），desc（由高到低）
        map.put("by", by);


        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/goods/list", GoodsListEntity.class, map);
    }

}
