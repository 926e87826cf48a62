/*
 * Member balance, points, recharge and withdrawal calls. Most go through RxUtils.request with a
 * bean class and pass an empty map where an endpoint takes no parameters. memberRecharge instead
 * builds an OkGo POST with its own shop-id, client-type and optional session-id headers, and emits
 * the raw response text for the caller to parse.
 */
package com.obvinia.eweishop.api.nav.member;

import com.easy.module.net.BaseResponse;
import com.obvinia.eweishop.Config;
import com.obvinia.eweishop.api.RxUtils;
import com.obvinia.eweishop.bean.me.balance.BalanceOrScoreEntity;
import com.obvinia.eweishop.bean.me.balance.RechargeActivityRules;
import com.obvinia.eweishop.bean.me.balance.RechargeTypeBean;
import com.obvinia.eweishop.bean.me.balance.WithdrawConfig;
import com.obvinia.eweishop.bean.me.balance.WithdrawHistoryBean;
import com.obvinia.eweishop.utils.SpManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okrx2.adapter.ObservableBody;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class BalanceScoreApi {

    /**
     * 获取余额或积分
     */
    public static Observable<BalanceOrScoreEntity> getBalanceOrScore(String type) {
        Map<String, String> params = new HashMap<>();
        // type is passed straight through as the filter for the finance-log list.
        params.put("type", type);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/member/finance-log/list", BalanceOrScoreEntity.class, params);
    }

    public static Observable<RechargeActivityRules> getRechargeActivityRuleList() {
        HashMap<String, String> map = new HashMap<String, String>();
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/member/recharge/do", RechargeActivityRules.class, map);
    }

    public static Observable<RechargeTypeBean> getRechargeType() {
        HashMap<String, String> map = new HashMap<String, String>();
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/member/recharge", RechargeTypeBean.class, map);
    }

    public static Observable<String> memberRecharge(String payment_id, String type, String amont, String order_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("payment_id", payment_id);
        map.put("type", type);
        // The parameter amont is sent under the key amount, and all four values are sent as the
        // given strings.
        map.put("amount", amont);
        map.put("order_id", order_id);
        HttpHeaders headers = new HttpHeaders();
        headers.put("shop-id", Config.ApiConfig.SHOPID);
        headers.put("client-type", "app");
        // session-id is added only when a session id is stored, and it then carries that stored
        // value; otherwise the request goes out with just shop-id and client-type.
        if (SpManager.getSessionId() != null) {
            headers.put("session-id", SpManager.getSessionId());
        }
        // StringConvert with ObservableBody makes the Observable emit the body text unparsed,
        // leaving the caller to read the payment reply.
        return OkGo.<String>post("https://shop.example/shop/client/member/recharge/pay")
                .params(map).headers(headers).converter(new StringConvert()).adapt(new ObservableBody<>());
    }

    /**
     * 提现所需属性信息
     */
    public static Observable<WithdrawConfig> getWithdrawSetting() {
        HashMap<String, String> map = new HashMap<String, String>();
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/member/withdraw/get", WithdrawConfig.class, map);
    }

    /**
     * 提交提现申请
     *
     * @param alipay     支付宝提现使用
     * @param bank_name  银行提现使用
     */
    public static Observable<BaseResponse> withdraw(String type, String alipay, String bank_name, String bank_card, String realname, float apply_price) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        // Every account field is put regardless of type, so the Alipay or bank fields that do not
        // apply are still sent, as null or as whatever the caller passes.
        map.put("alipay", alipay);
        map.put("bank_name", bank_name);
        map.put("bank_card", bank_card);
        map.put("realname", realname);
        // String.valueOf on a float gives its shortest decimal form: 100f becomes "100.0" and
        // 12.5f becomes "12.5". Values of 10,000,000 or more switch to exponent form, such as
        // "1.0E7".
        map.put("apply_price", String.valueOf(apply_price));
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/member/withdraw/submit", BaseResponse.class, map);
    }

    /*
    * 提现历史*/
    public static Observable<WithdrawHistoryBean> getWithdrawHistory(String page) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", page);
        // The page size is fixed at 20, and page is the caller's page number as a string.
        map.put("page_size", "20");
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/member/withdraw/list", WithdrawHistoryBean.class, map);
    }

}
