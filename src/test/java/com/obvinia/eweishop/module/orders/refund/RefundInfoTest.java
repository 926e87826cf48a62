/*
 * Robolectric tests for the after-sales application screen. Each test queues JSON replies, opens
 * the activity through one of its start overloads, types a description, clicks submit and compares
 * the requests sent, in order. A picked image is uploaded first, and the path the server returns
 * goes into images[0] of the apply request. The type number passed to start sets the title and
 * whether a price is sent; starting with a refund id and a price switches the request to reapply.
 * An EventBus subscriber records the RefreshEvent the screen posts after a successful application.
 */
package com.obvinia.eweishop.module.orders.refund;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvinia.eweishop.R;
import com.obvinia.eweishop.ScreenKit;
import com.obvinia.eweishop.TestShopServer;
import com.obvinia.eweishop.bean.me.order.RefundCreateBean;
import com.obvinia.eweishop.bean.me.order.RefundResultBean;
import com.obvinia.eweishop.event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Consumer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefundInfoTest {
    /**
     * Order goods as the server sends them. order_id 5, order_goods_id 6 and price 99.50 reappear
     * as parameters of the apply requests.
     */
    private static final String GOODS = "{\"order_id\":5,\"order_goods_id\":6,\"title\":\"T\","
            + "\"price\":\"99.50\",\"price_unit\":\"99.50\",\"total\":\"1\"}";
    private MockWebServer server;
    private RefundInfoActivity activity;
    /**
     * Set by onRefresh. The default EventBus is process-wide, so the register in setUp and the
     * unregister in tearDown must stay paired, or this test object would keep receiving events
     * after its test.
     */
    private boolean refreshed;

    @Before
    public void setUp() {
        server = TestShopServer.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        server.shutdown();
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        refreshed = true;
    }

    /**
     * Keeps the activity for submit and returns the screen title, which reflects the chosen type.
     */
    private String open(Consumer<Activity> start) {
        activity = ScreenKit.open(RefundInfoActivity.class, start);
        return ((TextView) activity.findViewById(R.id.tv_base_title)).getText().toString();
    }

    /**
     * Types a fixed description, clicks the submit view and returns the first request that click
     * causes; when an image was picked, that request is the upload, not the apply.
     */
    private String submit() throws Exception {
        ((EditText) activity.findViewById(R.id.et_refundinfo_desc)).setText("商品有破损了");
        activity.findViewById(R.id.tv_applyrefund_detail_info).performClick();
        return ScreenKit.next(server);
    }

    /**
     * Replies are consumed in request order, so each test queues them in the order the screen will
     * call the server.
     */
    private void ok(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    @Test
    public void appliesForReturnAndRefundWithUploadedImage() throws Exception {
        // The upload reply must come before the apply reply, because the image is uploaded first.
        ok("{\"error\":0,\"data\":{\"path\":\"img/1.jpg\"}}");
        ok("{\"error\":0}");
        // Type 2 opens with the title 退货退款.
        assertEquals("退货退款", open(c -> RefundInfoActivity.start(c,
                new Gson().fromJson(GOODS, RefundCreateBean.OrderGoodsBean.class), 2)));
        ScreenKit.pickImage(activity, R.id.rv_refundinfo_image);

        assertEquals("POST /utility/attachment/mobile/upload {}", submit());
        assertEquals("POST /shop/client/order/refund/apply {content=商品有破损了, images[0]=img/1.jpg, "
                + "order_goods_id=6, order_id=5, price=99.50, type=2}", ScreenKit.next(server));
        // The toast and the refresh event are checked only after the screen starts finishing,
        // which is the point by which the success handling has run.
        ScreenKit.await(activity::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertTrue(refreshed);
    }

    @Test
    public void exchangeHidesAndSendsNoPrice() throws Exception {
        // Type 3 hides the price row, and its request carries no price parameter.
        ok("{\"error\":0}");
        assertEquals("仅换货", open(c -> RefundInfoActivity.start(c,
                new Gson().fromJson(GOODS, RefundCreateBean.OrderGoodsBean.class), 3)));
        assertEquals(View.GONE, activity.findViewById(R.id.lin_refund_price).getVisibility());
        assertEquals("POST /shop/client/order/refund/apply {content=商品有破损了, "
                + "order_goods_id=6, order_id=5, type=3}", submit());
    }

    @Test
    public void resubmitSendsRefundIdAndPriceToReapply() throws Exception {
        ok("{\"error\":0}");
        // The overload with refund id "31" and price "20" opens as 申请售后 and sends reapply with
        // only content, price and refund_id, without the order ids.
        assertEquals("申请售后", open(c -> RefundInfoActivity.start(c,
                new Gson().fromJson("{\"title\":\"T\"}", RefundResultBean.OrderGoodsBean.class), "31", "20")));
        assertEquals("POST /shop/client/order/refund/reapply {content=商品有破损了, price=20, refund_id=31}", submit());
        ScreenKit.await(activity::isFinishing);
    }

    @Test
    public void retryAfterRefusedApplicationSendsOnlyTheNewUpload() throws Exception {
        // First round: the upload succeeds and the application is refused with error 1; the screen
        // is expected to show the server's message as a toast.
        ok("{\"error\":0,\"data\":{\"path\":\"img/1.jpg\"}}");
        ok("{\"error\":1,\"message\":\"稍后再试\"}");
        open(c -> RefundInfoActivity.start(c, new Gson().fromJson(GOODS, RefundCreateBean.OrderGoodsBean.class), 1));
        ScreenKit.pickImage(activity, R.id.rv_refundinfo_image);
        submit();
        // Consumes the refused apply request so that the next call to next() returns the retry's
        // requests.
        ScreenKit.next(server);
        ScreenKit.await(() -> "稍后再试".equals(ShadowToast.getTextOfLatestToast()));

        ok("{\"error\":0,\"data\":{\"path\":\"img/2.jpg\"}}");
        ok("{\"error\":0}");
        // Runs everything posted to the main looper within the next two seconds of its clock
        // before the second submit.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        submit();
        // The retry uploads again and sends only img/2.jpg in images[0]; the first attempt's
        // img/1.jpg is not carried over.
        assertEquals("POST /shop/client/order/refund/apply {content=商品有破损了, images[0]=img/2.jpg, "
                + "order_goods_id=6, order_id=5, price=99.50, type=1}", ScreenKit.next(server));
    }
}
