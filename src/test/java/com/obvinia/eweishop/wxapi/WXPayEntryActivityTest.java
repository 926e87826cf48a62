/*
 * A Robolectric test that sends WeChat pay responses to each flavour's WXPayEntryActivity and
 * checks how that activity reacts. Each response is packed as the WeChat open SDK packs it, sent
 * through MMessageActV2, and the intent Robolectric records is used to create the activity. The
 * activity must be exported, and an OK or failed payment must each post one WxPayEvent on the
 * default EventBus, which this test collects through its own subscriber. A cancelled payment must
 * post nothing and show a toast instead, and every activity must finish itself.
 */
package com.obvinia.eweishop.wxapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.obvinia.eweishop.event.WxPayEvent;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    /**
     * Each entry is placed into com.obvinia.<flavour>.wxapi.WXPayEntryActivity. A flavour without
     * that class or manifest entry makes Class.forName or getActivityInfo throw.
     */
    private static final String[] FLAVOURS = {"eweishop", "huimin", "baixiaoji", "demo", "taonongcun", "wdoog", "weishanghuo"};

    /**
     * Filled by onPay and cleared for each flavour, so the size checks count only the current
     * flavour's events.
     */
    public final List<WxPayEvent> events = new ArrayList<>();

    /**
     * With EventBus's default POSTING mode, delivery happens on the posting thread. The checks
     * right after create() rely on the activity posting while it is being created.
     */
    @Subscribe
    public void onPay(WxPayEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Registering per test and unregistering in tearDown stops the default bus from holding
        // this test instance between tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * WeChat answers through its open SDK channel: the response bundle, WeChat's token and the
     * channel checksum, sent to the given class of this app (null: the SDK's default .wxapi.WXEntryActivity).
     */
    static Intent fromWeChat(String className, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Sends the intent to this app's package, so it reaches the activity under test.
        args.targetPkgName = app.getPackageName();
        args.targetClassName = className;
        args.bundle = bundle;
        // Robolectric records the activity start instead of running it, and getNextStartedActivity
        // takes back that recorded intent.
        assertTrue(MMessageActV2.send(app, args));
        return shadowOf(app).getNextStartedActivity();
    }

    private static PayResp payResp(int errCode, String errStr) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        return resp;
    }

    @SuppressWarnings("unchecked")
    private static Activity deliver(String flavour, PayResp resp) throws Exception {
        // For example, "huimin" gives com.obvinia.huimin.wxapi.WXPayEntryActivity.
        String name = "com.obvinia." + flavour + ".wxapi.WXPayEntryActivity";
        Intent intent = fromWeChat(name, resp);
        // registered as WeChat needs: WeChat (another app) may start it
        assertTrue(name, RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).exported);
        // create() runs onCreate, which is where the activity reads the intent.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).create().get();
    }

    @Test
    public void eachFlavourPostsPaidOrFailedAndToastsCancel() throws Exception {
        for (String flavour : FLAVOURS) {
            // Clears events left over from the previous flavour.
            events.clear();
            Activity paid = deliver(flavour, payResp(BaseResp.ErrCode.ERR_OK, "ok"));
            Activity failed = deliver(flavour, payResp(BaseResp.ErrCode.ERR_COMM, "sign error"));
            // Events arrive in delivery order: index 0 is the ERR_OK response and index 1 is the
            // ERR_COMM one.
            assertEquals(flavour, 2, events.size());
            assertTrue(events.get(0).isSuccess());
            assertEquals("ok", events.get(0).getMessage());
            assertTrue(!events.get(1).isSuccess());
            assertEquals("sign error", events.get(1).getMessage());
            assertTrue(paid.isFinishing() && failed.isFinishing());

            // The size stays at 2, which proves that a cancelled payment posts no event.
            Activity cancelled = deliver(flavour, payResp(BaseResp.ErrCode.ERR_USER_CANCEL, null));
            assertEquals(2, events.size());
            assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
            assertTrue(cancelled.isFinishing());
            // Clears the toast, so a stale one cannot satisfy the next flavour's toast check.
            ShadowToast.reset();
        }
    }
}
