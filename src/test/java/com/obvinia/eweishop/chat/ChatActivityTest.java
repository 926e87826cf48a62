/*
 * Robolectric tests for ChatActivity. Each URL is produced by calling start() from a throwaway
 * caller and reading the PARAM_URL extra of the intent it fires. That URL is then handed to a
 * freshly built ChatActivity. The wrapped system WebView's shadow reports the URL the screen
 * loaded, the extra request headers, the registered "app" JavaScript object and the script it
 * evaluated. The last test follows the page's image request through the picker result back into
 * the page, then closes the screen from the page.
 */
package com.obvinia.eweishop.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;

import com.obvinia.eweishop.R;
import com.obvinia.eweishop.utils.SpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * Prefix that every URL built by start() must carry; each case only appends from= and its own
     * query parameters, so a change to the host or path breaks all three start assertions.
     */
    private static final String CHAT = "https://app.shop.example/shop/wap/zqry2n3z60x7-qu8R#/chat/index?";

    /**
     * Sets up a plain caller, lets ChatActivity.start fire its intent there, and returns only the
     * PARAM_URL extra; ChatActivity itself is not launched here. If start fired nothing,
     * getNextStartedActivity returns null and this throws.
     */
    private static String started(int type, String id, String... titles) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.start(caller, type, id, titles);
        return shadowOf(caller).getNextStartedActivity().getStringExtra(ChatActivity.PARAM_URL);
    }

    /** X5 has no core here and wraps the system WebView, whose shadow records what the page got. */
    private static ShadowWebView web(Activity activity) {
        return shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.chat_web)).getView());
    }

    /**
     * Builds ChatActivity straight from an intent carrying the given URL, so a test can choose any
     * host without going through start(). setup() runs create, start and resume, so the page load
     * has already been requested when this returns.
     */
    private static Activity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        return Robolectric.buildActivity(ChatActivity.class, intent.putExtra(ChatActivity.PARAM_URL, url)).setup().get();
    }

    @Test
    public void startBuildsChatUrlsAndLoadsThemWithShopHeaders() {
        // Goods and order chats differ only in the from value and the key holding the id:
        // goods_id=12 and order_id=34.
        assertEquals(CHAT + "from=goods&goods_id=12", started(ChatActivity.TYPE_GOODS, "12"));
        assertEquals(CHAT + "from=order&order_id=34", started(ChatActivity.TYPE_ORDER, "34"));
        // TYPE_OTHER puts no id in the URL, even though one is passed as null, and adds the title
        // percent-encoded as UTF-8: 店铺 becomes %E5%BA%97%E9%93%BA.
        assertEquals(CHAT + "from=shop_page&title=%E5%BA%97%E9%93%BA", started(ChatActivity.TYPE_OTHER, null, "店铺"));

        // The session id is stored before the screen is opened, so it is already present when the
        // screen builds its headers.
        SpManager.setSessionId("sid-1");
        Activity chat = open(started(ChatActivity.TYPE_GOODS, "12"));
        ShadowWebView web = web(chat);
        // The URL from start() is loaded unchanged; the headers below travel with that load.
        assertEquals(CHAT + "from=goods&goods_id=12", web.getLastLoadedUrl());
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        assertEquals("sid-1", headers.get("session-id"));
        assertEquals("app", headers.get("client-type"));
        // The expected header values are "sid-1" for session-id, "app" for client-type and "31"
        // for shop-id.
        assertEquals("31", headers.get("shop-id"));
    }

    @Test
    public void otherHostGetsNoSessionId() {
        // The same session id as in the first test is stored, so its absence below comes from the
        // other host and not from an empty store.
        SpManager.setSessionId("sid-1");
        Map<String, String> headers = web(open("https://other.example/chat")).getLastAdditionalHttpHeaders();
        assertFalse(headers.containsKey("session-id"));
    }

    @Test
    public void pageAppObjectPicksImageIntoCallJsImageAndCloses() throws Exception {
        Activity chat = open(started(ChatActivity.TYPE_OTHER, null, "首页"));
        ShadowWebView web = web(chat);
        // The page-side object is registered under the name "app". Its methods are looked up
        // reflectively because the test only holds it as an Object.
        Object app = web.getJavascriptInterface("app");
        Method callNativeImage = app.getClass().getMethod("callNativeImage");
        callNativeImage.setAccessible(true);
        callNativeImage.invoke(app);

        ShadowActivity shadow = shadowOf(chat);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        // The picker is started for result with request code 188; receiveResult below answers that
        // same intent.
        assertEquals(188, picker.requestCode);
        // 100 bytes: plain Base64 would wrap the line, the page needs one line
        byte[] image = new byte[100];
        // Fills the buffer with the byte values 0 to 99.
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) i;
        }
        Uri picked = Uri.parse("content://gallery.test/images/7");
        // Whatever the screen reads from the picked URI through its content resolver will be these
        // 100 bytes.
        shadowOf(chat.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        // Answers the picker with RESULT_OK and the picked URI as data, which is what brings the
        // image back into the screen.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The bytes must reach the page as one NO_WRAP Base64 string, followed by the type 'jpg',
        // inside a javascript: call to callJsImage.
        assertEquals("javascript:callJsImage('" + Base64.encodeToString(image, Base64.NO_WRAP) + "','jpg')",
                web.getLastEvaluatedJavascript());

        Method callBackward = app.getClass().getMethod("callBackward");
        callBackward.setAccessible(true);
        // callBackward from the page has to finish the activity.
        callBackward.invoke(app);
        assertTrue(chat.isFinishing());
    }
}
