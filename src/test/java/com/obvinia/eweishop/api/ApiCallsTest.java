/*
 * One test per API class checks the request each factory builds. ScreenKit.sent writes it as
 * "METHOD path {params}", merging query and form parameters into a TreeMap, so keys print in
 * alphabetical order. Bean calls go through the base class's call(), which answers with an ok JSON
 * body. Raw-text calls go through text(), which answers with a fixed body and checks that it comes
 * back unchanged. Both keep the request in last, so a test can then read its headers.
 */
package com.obvinia.eweishop.api;

import com.obvinia.eweishop.Config;
import com.obvinia.eweishop.ScreenKit;
import com.obvinia.eweishop.api.chat.ChatApi;
import com.obvinia.eweishop.api.distribution.DistributionApi;
import com.obvinia.eweishop.api.goods.GoodsServiceApi;
import com.obvinia.eweishop.api.goods.LogisticListApi;
import com.obvinia.eweishop.api.item.GroupServiceApi;
import com.obvinia.eweishop.api.item.ItemServiceApi;
import com.obvinia.eweishop.api.nav.NavServiceApi;
import com.obvinia.eweishop.api.nav.RewardsApi;
import com.obvinia.eweishop.api.nav.TemplateServiceApi;
import com.obvinia.eweishop.api.nav.member.AccountServiceApi;
import com.obvinia.eweishop.api.nav.member.BalanceScoreApi;
import com.obvinia.eweishop.api.nav.member.CouponServiceApi;
import com.obvinia.eweishop.api.nav.member.FootprintServiceApi;
import com.obvinia.eweishop.api.nav.search.SearchServiceApi;
import com.obvinia.eweishop.api.order.OrderServiceApi;
import com.obvinia.eweishop.utils.SpManager;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** One test per API class: what each call sends and what it gives back. */
public class ApiCallsTest extends ApiTestBase {

    /** Raw-text calls hand back the body unparsed. */
    private String text(Observable<String> call) throws Exception {
        // The answer is queued before subscribing, so it is ready for this call.
        answer("{\"raw\":1}");
        assertEquals("{\"raw\":1}", ScreenKit.first(call));
        // Saved so the caller can check the headers of this same request.
        last = taken();
        return ScreenKit.sent(last);
    }

    @Test
    public void accountServiceApi() throws Exception {
        // false is sent as authorization=0, and is_app=1 is added although no argument carries it.
        assertEquals("POST /shop/client/member/login {authorization=0, code=c, is_app=1, mobile=138, password=pw}",
                call(AccountServiceApi.login("138", "pw", "c", false)));
        SpManager.setSessionId("stored");
        // The session passed to checkLogin goes out instead of the stored one, as the next line
        // checks.
        assertEquals("POST /shop/client/check-login {}", text(AccountServiceApi.checkLogin("given")));
        assertEquals("given", last.getHeader("session-id"));
    }

    @Test
    public void balanceScoreApi() throws Exception {
        // The float 100f goes out as "100.0", the text Java gives that float.
        assertEquals("POST /shop/client/member/withdraw/submit {alipay=a, apply_price=100.0, bank_card=c, bank_name=b, realname=r, type=1}",
                call(BalanceScoreApi.withdraw("1", "a", "b", "c", "r", 100f)));
        assertEquals("POST /shop/client/member/recharge/pay {amount=9.9, order_id=o, payment_id=p, type=1}",
                text(BalanceScoreApi.memberRecharge("p", "1", "9.9", "o")));
        // This call also carries the shop-id header 31.
        assertEquals("31", last.getHeader("shop-id"));
    }

    @Test
    public void couponServiceApi() throws Exception {
        // The first argument is the type, then the page, then the page size.
        assertEquals("GET /shop/client/member/coupon/list {page=2, pagesize=10, type=1}",
                call(CouponServiceApi.getCouponList("1", "2", "10")));
    }

    @Test
    public void footprintServiceApi() throws Exception {
        // A null page still puts a page key into the request.
        assertEquals("GET /shop/client/member/footprint {page=null}", call(FootprintServiceApi.getFootprintList(null)));
    }

    @Test
    public void searchServiceApi() throws Exception {
        assertEquals("GET /shop/client/goods/search-record {}", call(SearchServiceApi.getSearchRecord()));
    }

    @Test
    public void orderServiceApi() throws Exception {
        // Array elements become indexed keys, goods_ids[0] and goods_ids[1].
        assertEquals("POST /shop/client/goods/details/get-similarity-goods {goods_ids[0]=7, goods_ids[1]=9}",
                call(OrderServiceApi.getSimilarityGoods(new String[]{"7", "9"})));
    }

    @Test
    public void goodsAndLogisticApis() throws Exception {
        assertEquals("GET /shop/client/goods/list {activity_id=a, by=asc, category_ids=c, coupon_id=cp, group_ids=g, page=1, pagesize=20, sort=sales, title=t}",
                call(GoodsServiceApi.getGoodsList("t", "c", "g", "cp", "1", "20", "sales", "asc", "a")));
        assertEquals("GET /shop/client/order/package-express {order_id=1, package_id=2}",
                call(LogisticListApi.getLogisticDetail("1", "2")));
    }

    @Test
    public void itemServiceApi() throws Exception {
        // With specs and an activity id, the call goes to the groups path and sends each spec as
        // an indexed key.
        assertEquals("POST /shop/apps/groups/client/goods/get-option {activity_id=8, goods_id=3, is_single=1, specs[0]=red, specs[1]=XL}",
                call(ItemServiceApi.getItemSkus("3", Arrays.asList("red", "XL"), "8", false, 1)));
        // With no specs, an empty activity id, true and null, only goods_id is sent, and it goes
        // to a different path.
        assertEquals("POST //shop/client/goods/option {goods_id=3}",
                call(ItemServiceApi.getItemSkus("3", Collections.emptyList(), "", true, null)));
        // The empty string and the null add no parameters.
        assertEquals("GET /shop/apps/poster/client/goods {goods_id=3}", call(ItemServiceApi.getItemPoster("3", "", null)));
        // The map argument is sent as the form, key for key.
        assertEquals("POST /shop/client/order/pay {order_id=9}",
                text(ItemServiceApi.orderPay(Collections.singletonMap("order_id", "9"))));
    }

    @Test
    public void groupServiceApi() throws Exception {
        assertEquals("POST /shop/apps/groups/client/order/confirm {goods_id=2}",
                call(GroupServiceApi.groupOrderConfirm(Collections.singletonMap("goods_id", "2"))));
    }

    @Test
    public void navRewardsAndTemplateApis() throws Exception {
        // The three arguments go out as clear_all, goods_id and option_id.
        assertEquals("POST //shop/client/cart/delete {clear_all=1, goods_id=2, option_id=3}",
                call(NavServiceApi.cartDelete("1", "2", "3")));
        // The empty second argument is left out of the request.
        assertEquals("GET /shop/client/activity/reward-message {activity_type=1}", call(RewardsApi.getRewardsContent("1", "")));
        assertEquals("GET /shop/apps/decorate/client/template/get {}", call(TemplateServiceApi.getTemplateBean()));
    }

    @Test
    public void distributionApi() throws Exception {
        // true goes out as is_form=1.
        assertEquals("POST /shop/apps/commission/client/register {is_form=1, mobile=m, realname=r, wechat=w}",
                call(DistributionApi.applyDistribution("r", "w", "m", true)));
    }

    @Test
    public void chatApi() throws Exception {
        // channel=app is added next to the two arguments.
        assertEquals("GET /shop/apps/customer/client/get-customer-list {channel=app, choose=c, from=u}",
                call(ChatApi.getCustomerList("u", "c")));
    }

    @Test
    public void verifyImgUrlCarriesStoredSession() {
        SpManager.setSessionId("s9");
        // The URL is built locally, and no request is sent.
        String url = Config.getVerifyImgUrl("120", "40", "login");
        // Only the prefix is checked because the URL ends with a time value.
        assertTrue(url, url.startsWith("https://app.shop.example/shop/client/member/get-img-code?client-type=app&session-id=s9"
                + "&shop-id=31&width=120&height=40&action=login&time="));
    }
}
