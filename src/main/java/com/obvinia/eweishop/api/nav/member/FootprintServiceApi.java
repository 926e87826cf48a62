/*
 * Browsing-history calls: a paged list, deleting one entry by id, and deleting all entries, each
 * sent through RxUtils.request.
 */
package com.obvinia.eweishop.api.nav.member;

import com.easy.module.net.BaseResponse;
import com.obvinia.eweishop.api.RxUtils;
import com.obvinia.eweishop.bean.me.FootprintListEntity;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class FootprintServiceApi {

    /**
     * 获取足迹列表
     */
    public static Observable<FootprintListEntity> getFootprintList(String page) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf returns a non-null String unchanged, but a null page becomes the
        // four-character text "null" instead of a missing value.
        params.put("page", String.valueOf(page));
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/member/footprint", FootprintListEntity.class, params);
    }

    /**
     * 删除单个足迹
     */
    public static Observable<BaseResponse> delFootprint(String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", String.valueOf(id));
        // The same valueOf behaviour applies here: a null id is sent as "null".
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/member/footprint/delete", BaseResponse.class, map);
    }

    /**
     * 清空所有足迹
     */
    public static Observable<BaseResponse> cleanFootprint() {
        // Takes no parameters, so nothing on the client side narrows what the delete-all request
        // removes.
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/member/footprint/delete-all", BaseResponse.class);
    }
}
