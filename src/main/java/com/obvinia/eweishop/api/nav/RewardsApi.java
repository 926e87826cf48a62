/*
 * Requests the reward message for an activity type and attaches order_id only when
 * TextUtils.isEmpty reports it non-empty, so null and "" both leave the key out; for example,
 * ("1", null) sends just activity_type=1.
 */
package com.obvinia.eweishop.api.nav;

import android.text.TextUtils;

import com.obvinia.eweishop.api.RxUtils;
import com.obvinia.eweishop.bean.Rewards;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 奖品相关
 */
public class RewardsApi {

    public static Observable<Rewards> getRewardsContent(String activity_type, String order_id){
        Map<String, String> params = new HashMap<>();
        params.put("activity_type", activity_type);
        if (!TextUtils.isEmpty(order_id)) {
            params.put("order_id", order_id);
        }
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/activity/reward-message", Rewards.class, params);
    }

}
