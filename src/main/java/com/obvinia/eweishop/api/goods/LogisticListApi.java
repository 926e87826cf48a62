/*
 * Queries order shipping. getLogisticList fetches the express records of an order, and
 * getLogisticDetail narrows to one package of that order by adding package_id. Both are GETs
 * through RxUtils.request.
 */
package com.obvinia.eweishop.api.goods;

import com.obvinia.eweishop.api.RxUtils;
import com.obvinia.eweishop.bean.logistic.LogisticDetailEntity;
import com.obvinia.eweishop.bean.logistic.LogisticListEntity;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class LogisticListApi {

    public static Observable<LogisticListEntity> getLogisticList(String orderId) {

        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);//orderId不为空时，查询自己商城上传的物流
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/order/express", LogisticListEntity.class, map);
    }

    /**
     * Takes both the order id and the id of a package within it. Each is put into the map even if
     * null.
     */
    public static Observable<LogisticDetailEntity> getLogisticDetail(String orderId, String packageId) {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("package_id", packageId);

        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/order/package-express", LogisticDetailEntity.class, map);
    }
}
