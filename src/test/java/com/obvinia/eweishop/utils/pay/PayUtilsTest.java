/*
 * Robolectric tests for the two payment helpers. The Alipay test runs the real SDK on an order
 * string it cannot complete, then checks that the SDK's failure status reaches the listener's
 * payFailed on the main looper thread. The WeChat test installs a fake WeChat package that carries
 * the SDK's own signature constant and a pay-entry meta-data entry. It then calls wxPay, reads the
 * started Intent back into a PayReq and compares each field with the bean.
 */
package com.obvinia.eweishop.utils.pay;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.Gson;
import com.obvinia.eweishop.ScreenKit;
import com.obvinia.eweishop.bean.pay.AliPayBean;
import com.obvinia.eweishop.bean.pay.AliPayResult;
import com.obvinia.eweishop.bean.pay.WxPayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayUtilsTest {

    /**
     * No Alipay app and no way out (surefire points the proxy at a closed local port): the real SDK
     * cannot finish a payment here and answers 4000; that answer reaches payFailed on the main thread.
     */
    @Test
    public void aliPayHandsSdkAnswerToListenerOnMainThread() throws Exception {
        // A real, fully set-up activity, because aliPay takes an Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the SDK refuses a second order within 3 s of the (fresh) clock's zero: move past it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // payFailed records, in order, whether it ran on the main thread and then the result
        // status; paySuccess records a marker string that would make the size and first-element
        // checks fail.
        List<Object> calls = new ArrayList<>();
        // The pay_alipay value is handed to the SDK as the order string; it is not a payable
        // order.
        AliPayBean bean = new Gson().fromJson("{\"pay_alipay\":\"app_id=2021000000000000&biz_content=%7B%7D&sign=x\"}", AliPayBean.class);
        PayUtils.aliPay(activity, bean, new PayUtils.OnAliPayResultListener() {
            @Override
            public void paySuccess(AliPayResult result) {
                calls.add("success");
            }

            @Override
            public void payFailed(AliPayResult result) {
                calls.add(Thread.currentThread() == Looper.getMainLooper().getThread());
                calls.add(result.getResultStatus());
            }
        });
        // The listener is called later, so the test polls until something is recorded.
        ScreenKit.await(() -> !calls.isEmpty());
        // Exactly two entries show that payFailed ran once and paySuccess never ran.
        assertEquals(2, calls.size());
        assertEquals(true, calls.get(0));
        assertEquals("4000", calls.get(1));
    }

    /** WeChat installed (its signature and pay entry): the bean's prepay fields reach WeChat as a PayReq. */
    @Test
    public void wxPaySendsPrepayToWeChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reads the SDK's private WX_APP_SIGNATURE through reflection so the fake package is
        // signed with that exact value.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        // This meta-data names the entry activity; the test expects the started intent's component
        // to be com.tencent.mm/PayEntryUI.
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntryUI");
        // Registers the fake package with the shadow package manager, so WeChat appears installed.
        shadowOf(app.getPackageManager()).installPackage(weChat);

        // timestamp is a JSON number here, while PayReq is expected to hold it as the string
        // "1700000000".
        WxPayBean bean = new Gson().fromJson("{\"error\":0,\"pay_wechat\":{\"appid\":\"wx1\",\"partnerid\":\"p2\",\"prepayid\":\"pp3\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n4\",\"timestamp\":1700000000,\"sign\":\"s5\"}}", WxPayBean.class);
        PayUtils.wxPay(app, bean);

        // The intent that wxPay started through the application context.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.PayEntryUI"), sent.getComponent());
        // Rebuilding the request from the extras checks what was actually sent to WeChat, not what
        // the bean holds.
        PayReq req = new PayReq();
        req.fromBundle(sent.getExtras());
        assertEquals("wx1", req.appId);
        assertEquals("p2", req.partnerId);
        assertEquals("pp3", req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("n4", req.nonceStr);
        assertEquals("1700000000", req.timeStamp);
        assertEquals("s5", req.sign);
    }
}
