/*
 * Builds the two search-history requests against fixed endpoints and hands each to
 * RxUtils.request, which returns an Observable parsed into the given class; reading uses GET, and
 * clearing uses POST with no parameters.
 */
package com.obvinia.eweishop.api.nav.search;

import com.easy.module.net.BaseResponse;
import com.obvinia.eweishop.api.RxUtils;
import com.obvinia.eweishop.bean.search.SearchRecordEntity;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

public class SearchServiceApi {

    /**
     * 获取搜索历史记录
     */
    public static Observable<SearchRecordEntity> getSearchRecord() {
        String url = "https://app.shop.example/shop/client/goods/search-record";
        return RxUtils.request(HttpMethod.GET, url, SearchRecordEntity.class);
    }

    /**
     * 清除搜索历史记录
     */
    public static Observable<BaseResponse> clearSearchHistory() {
        String url = "https://app.shop.example/shop/client/goods/search-record/delete";
        return RxUtils.request(HttpMethod.POST, url, BaseResponse.class);
    }
}
