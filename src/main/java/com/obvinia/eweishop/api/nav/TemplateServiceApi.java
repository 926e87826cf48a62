/*
 * Wraps the home-page decoration endpoints: it fetches the main template, fetches one template
 * page with caller-built query parameters, and POSTs a submitted form map. Each method forwards
 * its map to RxUtils.request without adding keys, so callers decide every parameter sent.
 */
package com.obvinia.eweishop.api.nav;

import com.easy.module.net.BaseResponse;
import com.obvinia.eweishop.api.RxUtils;
import com.obvinia.eweishop.bean.template.IndexTemplateBean;
import com.obvinia.eweishop.bean.template.IndexTemplatePageBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.Map;

public class TemplateServiceApi {


    public static Observable<IndexTemplateBean> getTemplateBean() {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/decorate/client/template/get", IndexTemplateBean.class);
    }

    public static Observable<IndexTemplatePageBean> getTemplatePageBean(Map<String, String> map) {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/decorate/client/template/page/get", IndexTemplatePageBean.class,map);
    }

    public static Observable<BaseResponse> submitIndexFormData(Map<String, String> map) {
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/apps/decorate/client/template/form/submit", BaseResponse.class, map);
    }


}
