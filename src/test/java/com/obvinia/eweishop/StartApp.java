/*
 * Opens the launcher activity from the package's launch intent and checks which page its web view
 * loaded.
 */
package com.obvinia.eweishop;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.obvinia.eweishop.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host here does: Robolectric creates InitApp from the manifest, then the
 * launcher activity opens; prints what the screen shows. `mvn -q test -Dtest=StartApp`
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void appStartsAndLauncherOpens() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof InitApp);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity is built as ChatActivity directly, and the next line confirms that the
        // launch intent names that class.
        Activity screen = Robolectric.buildActivity(ChatActivity.class, launch).setup().get();
        assertEquals(ChatActivity.class.getName(), launch.getComponent().getClassName());

        // The SDK web view wraps a platform WebView, whose Robolectric shadow records the last URL
        // and headers loaded.
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) screen.findViewById(R.id.chat_web)).getView();
        String url = shadowOf(web).getLastLoadedUrl();
        System.out.println("[" + screen.getTitle() + "] " + screen.getClass().getSimpleName() + " shows " + url
                + " with headers " + shadowOf(web).getLastAdditionalHttpHeaders());
        // Only the query at the end of the URL is checked.
        assertTrue(url.endsWith("from=shop_page&title=%E9%A6%96%E9%A1%B5"));
    }
}
