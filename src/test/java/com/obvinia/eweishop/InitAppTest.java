package com.obvinia.eweishop;

import android.content.Intent;
import android.widget.TextView;

import com.obvinia.eweishop.module.item.detail.ItemDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InitAppTest {

    private static ActivityController<ItemDetailActivity> detail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(ItemDetailActivity.class, intent).setup();
    }

    private static String text(ItemDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void itemDetailStackHoldsOpenPages() throws Exception {
        InitApp app = (InitApp) RuntimeEnvironment.getApplication();
        MockWebServer server = TestShopServer.start();
        for (int i = 1; i <= 3; i++) {
            server.enqueue(new MockResponse().setBody("{\"error\":0,\"data\":{\"id\":\"" + i + "\",\"title\":\"商品" + i + "\",\"price\":\"9.90\"}}"));
        }
        ItemDetailActivity oldest = detail("1").get();
        ItemDetailActivity middle = detail("2").get();
        ActivityController<ItemDetailActivity> newest = detail("3");
        for (int i = 0; i < 50 && text(newest.get(), R.id.tv_item_price).isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("/shop/client/goods/details?id=1", server.takeRequest().getPath());
        assertEquals("商品3", text(newest.get(), R.id.tv_item_title));
        assertEquals("¥9.90", text(newest.get(), R.id.tv_item_price));
        assertEquals(3, app.getItemActivityCount());

        app.removeItemActivityAndFinish();
        assertTrue(oldest.isFinishing());
        assertFalse(middle.isFinishing());
        assertEquals(2, app.getItemActivityCount());

        newest.destroy();
        assertEquals(1, app.getItemActivityCount());
        server.shutdown();
    }

    @Test
    public void activityCountFollowsStartAndStop() throws Exception {
        Field count = InitApp.class.getDeclaredField("activityAount");
        count.setAccessible(true);
        Object app = RuntimeEnvironment.getApplication();
        ActivityController<android.app.Activity> first = Robolectric.buildActivity(android.app.Activity.class).setup();
        Robolectric.buildActivity(android.app.Activity.class).setup();
        assertEquals(2, count.getInt(app));
        first.pause().stop();
        assertEquals(1, count.getInt(app));
    }
}
