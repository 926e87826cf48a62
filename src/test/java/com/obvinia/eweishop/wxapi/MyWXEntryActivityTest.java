/*
 * Robolectric tests for the WeChat callback activity. Each test wraps a response in the intent
 * WeChat would send, checks that the manifest routes it through an alias to MyWXEntryActivity, and
 * creates the activity. A successful login posts a WXLoginEvent carrying the code. A cancelled
 * login closes an open loading dialog and shows a toast without posting an event. Share results
 * show one toast per error code. Every case ends with the activity finishing.
 */
package com.obvinia.eweishop.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.obvinia.eweishop.event.WXLoginEvent;
import com.obvinia.eweishop.utils.PromptManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyWXEntryActivityTest {
    /**
     * Collects the login events that arrive while this test object is registered with the default
     * EventBus between setUp and tearDown.
     */
    public final List<WXLoginEvent> events = new ArrayList<>();

    @Subscribe
    public void onLogin(WXLoginEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** WeChat answers login and share to <applicationId>.wxapi.WXEntryActivity, the alias of MyWXEntryActivity. */
    private static Activity deliver(BaseResp resp) {
        Intent intent = WXPayEntryActivityTest.fromWeChat(null, resp);
        // The resolved entry is the alias, and its targetActivity must name MyWXEntryActivity; if
        // the manifest loses that alias, this check fails before the activity is ever created.
        assertEquals(MyWXEntryActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.targetActivity);
        // Only create() runs, so the response must be handled and finish() called during onCreate.
        return Robolectric.buildActivity(MyWXEntryActivity.class, intent).create().get();
    }

    private static SendAuth.Resp login(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    @Test
    public void loginPostsCode() {
        Activity activity = deliver(login(BaseResp.ErrCode.ERR_OK, "auth-code-1"));
        assertEquals(1, events.size());
        assertTrue(events.get(0).isSuccess());
        assertEquals("auth-code-1", events.get(0).getCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledLoginClosesLoadingAndToasts() {
        // The loading dialog is opened from a separate host activity; the entry activity is
        // expected to close it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PromptManager.showLoadingDialog(host);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        Activity activity = deliver(login(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        assertFalse(loading.isShowing());
        assertEquals("已取消微信登录", ShadowToast.getTextOfLatestToast());
        // A cancelled login must post no event.
        assertTrue(events.isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareToastsOutcome() {
        // Parallel arrays: each error code maps to the toast at the same index. Each loop pass
        // creates a new activity and checks the latest toast before the next pass.
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED};
        String[] toasts = {"分享成功", "取消分享", "分享失败"};
        for (int i = 0; i < codes.length; i++) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = codes[i];
            Activity activity = deliver(resp);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
    }
}
