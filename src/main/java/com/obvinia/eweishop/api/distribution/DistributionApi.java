/*
 * Wraps the commission endpoints of the shop API: statistics, ranking, withdrawal records and
 * submission, team and order lists, registration, its custom form and level info. Each static
 * method fills a fresh HashMap with the server's parameter names, or passes none at all. It then
 * delegates to RxUtils.request with the HTTP method, the URL and the bean class the response
 * should map to. Reads use GET, while withdraw, applyDistribution and submitCommissionFormData use
 * POST. The register URL serves two calls: getDistributionApply reaches it by GET and
 * applyDistribution by POST.
 */
package com.obvinia.eweishop.api.distribution;

import com.easy.module.net.BaseResponse;
import com.obvinia.eweishop.api.RxUtils;
import com.obvinia.eweishop.bean.PosterBean;
import com.obvinia.eweishop.bean.distribution.BankListBean;
import com.obvinia.eweishop.bean.distribution.CommissionRankBean;
import com.obvinia.eweishop.bean.distribution.CommissionTotalBean;
import com.obvinia.eweishop.bean.distribution.CommissionWithdrawInfoBean;
import com.obvinia.eweishop.bean.distribution.DistributionApplyBean;
import com.obvinia.eweishop.bean.distribution.DistributionFromBean;
import com.obvinia.eweishop.bean.distribution.DistributionIndexBean;
import com.obvinia.eweishop.bean.distribution.DistributionLevelBean;
import com.obvinia.eweishop.bean.distribution.DistributionLevelConditionBean;
import com.obvinia.eweishop.bean.distribution.DistributionOrderDetailBean;
import com.obvinia.eweishop.bean.distribution.DistributionOrderListBean;
import com.obvinia.eweishop.bean.distribution.DistributionTeamBean;
import com.obvinia.eweishop.bean.distribution.DistributionWordsBean;
import com.obvinia.eweishop.bean.distribution.ForwardDetailBean;
import com.obvinia.eweishop.bean.distribution.ForwardDetailsBean;
import com.obvinia.eweishop.bean.distribution.WaitRecordedBean;
import com.obvinia.eweishop.bean.distribution.WaitRecordedDetailBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class DistributionApi {

    /**
     * The getters without arguments call the three-argument RxUtils.request overload, so they send
     * no parameter map. They differ only in URL and result bean.
     */
    public static Observable<DistributionWordsBean> getDistriWords() {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/commission/client/custom-style", DistributionWordsBean.class);
    }

    public static Observable<DistributionIndexBean> getDistriIndex() {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/commission/client/index", DistributionIndexBean.class);
    }

    public static Observable<CommissionTotalBean> getCommissionTotal() {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/commission/client/statistics", CommissionTotalBean.class);
    }

    public static Observable<CommissionRankBean> getCommissionRank() {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/commission/client/rank", CommissionRankBean.class);
    }

    /**
     * Pages withdrawal records 20 at a time; 20+"" turns the int into "20". page and status are
     * sent exactly as given, so the caller formats the page number.
     */
    public static Observable<ForwardDetailBean> getForwardDetail(String page, String status) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("page", page);
        params.put("page_size", 20+"");
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/commission/client/apply/list", ForwardDetailBean.class, params);
    }

    /**
     * Fetches a single withdrawal record by its id.
     */
    public static Observable<ForwardDetailsBean> getForwardDetails(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/commission/client/apply/detail", ForwardDetailsBean.class, params);
    }

    /**
     * Uses the same 20-per-page paging as getForwardDetail, with level in place of status.
     */
    public static Observable<DistributionTeamBean> getTeam(String page, String level) {
        Map<String, String> params = new HashMap<>();
        params.put("level", level);
        params.put("page", page);
        params.put("page_size", 20+"");//每页20条
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/commission/client/team/list", DistributionTeamBean.class, params);
    }

    /**
     * Sends only the page, with no page_size, so the page length is left to the server.
     */
    public static Observable<WaitRecordedBean> getWaitRecorded(String page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/commission/client/accountopen/list", WaitRecordedBean.class, params);
    }

    public static Observable<CommissionWithdrawInfoBean> getWithdrawInfo() {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/commission/client/withdraw/get",CommissionWithdrawInfoBean.class);
    }

    /**
     * Detail counterpart of getWaitRecorded, keyed by id.
     */
    public static Observable<WaitRecordedDetailBean> getWaitRecordedDetail(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/commission/client/accountopen/detail",WaitRecordedDetailBean.class, params);
    }

    /**
     * All six fields are put unconditionally, so the alipay and bank fields are both sent whatever
     * type is chosen. The amount goes through String.valueOf(float): 12.5f becomes "12.5" and 100f
     * becomes "100.0".
     */
    public static Observable<BaseResponse> withdraw(String type, String alipay, String bankName, String cardNo, String name, float pay) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("alipay", alipay);
        params.put("bank_name", bankName);
        params.put("bank_card", cardNo);
        params.put("realname", name);
        params.put("commission", String.valueOf(pay));

        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/apps/commission/client/withdraw/submit",BaseResponse.class, params);
    }

    public static Observable<BankListBean> getBankList() {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/commission/client/withdraw/bank-list",BankListBean.class);
    }


    /**
     * Unlike getTeam and getForwardDetail, this call sends no page_size.
     */
    public static Observable<DistributionOrderListBean> getOrderList(String page, String status) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("status", status);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/commission/client/order/list", DistributionOrderListBean.class, params);
    }

    public static Observable<DistributionOrderDetailBean> getOrderDetail(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return RxUtils.request(HttpMethod.GET,"https://shop.example/shop/apps/commission/client/order/detail", DistributionOrderDetailBean.class, params);
    }

    /**
     * This poster lives under the poster app rather than the commission app. It returns the same
     * PosterBean as ItemServiceApi.getItemPoster.
     */
    public static Observable<PosterBean> getDistributionPoster() {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/poster/client/commission", PosterBean.class);
    }

    /**
     * A GET on the same register URL that applyDistribution posts to; review is passed through
     * unchanged.
     */
    public static Observable<DistributionApplyBean> getDistributionApply(String review) {
        Map<String, String> params = new HashMap<>();
        params.put("review", review);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/commission/client/register", DistributionApplyBean.class, params);
    }

    /**
     * isForm is sent as "1" or "0", so true gives is_form=1. Only a BaseResponse is read back.
     */
    public static Observable<BaseResponse> applyDistribution(String name, String wx, String mobile, boolean isForm) {
        Map<String, String> params = new HashMap<>();
        params.put("realname", name);
        params.put("wechat", wx);
        params.put("mobile", mobile);
        params.put("is_form", isForm ? "1" : "0");
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/apps/commission/client/register", BaseResponse.class, params);
    }

    /**
     * The caller's map is sent as the request parameters without changes here. Its keys must
     * therefore already be the field names the server expects.
     */
    public static Observable<BaseResponse> submitCommissionFormData(Map<String, String> map) {
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/apps/form/client/commission/submit", BaseResponse.class, map);
    }

    /**
     * Shares the form/client/commission path with submitCommissionFormData, ending in get instead
     * of submit.
     */
    public static Observable<DistributionFromBean> getCommissionFormData() {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/form/client/commission/get", DistributionFromBean.class);
    }

    public static Observable<DistributionLevelBean> getLevelList() {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/commission/client/index/get-info", DistributionLevelBean.class);
    }

    /**
     * getLevelList sends no level. This method sends the chosen level to the sibling
     * get-level-info endpoint.
     */
    public static Observable<DistributionLevelConditionBean> getLevelInfo(String level) {
        Map<String, String> params = new HashMap<>();
        params.put("level", level);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/commission/client/index/get-level-info", DistributionLevelConditionBean.class, params);
    }
}
