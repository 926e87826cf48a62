/*
 * Robolectric tests of InitApp's activity bookkeeping. It keeps a stack of open item detail pages
 * that can be finished oldest first, and the stack shrinks when a page is destroyed. It also
 * counts started activities and lets a request go through with nothing reaching the "http" logger.
 * The detail test answers every page from one MockWebServer dispatcher that echoes the requested
 * id.
 */
package com.obvinia.eweishop;

import android.content.Intent;
import android.widget.TextView;

import com.obvinia.eweishop.api.nav.member.AccountServiceApi;
import com.obvinia.eweishop.module.item.detail.ItemDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InitAppTest {

    /**
     * setup() runs create, start and resume, so the page sends its detail request for the given id
     * at once.
     */
    private static ActivityController<ItemDetailActivity> detail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(ItemDetailActivity.class, intent).setup();
    }

    private static String text(ItemDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void itemDetailStackHoldsOpenPages() throws Exception {
        // The cast holds because the test application extends InitApp.
        InitApp app = (InitApp) RuntimeEnvironment.getApplication();
        MockWebServer server = TestShopServer.start();
        // the three pages load at once: each is answered by the id it asks for
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String id = request.getRequestUrl().queryParameter("id");
                // Echoing the id lets each page be told apart by its title; the price is the same
                // for all three.
                return new MockResponse().setBody("{\"error\":0,\"data\":{\"id\":\"" + id + "\",\"title\":\"商品" + id + "\",\"price\":\"9.90\"}}");
            }
        });
        ItemDetailActivity oldest = detail("1").get();
        ItemDetailActivity middle = detail("2").get();
        // The newest page is kept as a controller so the test can destroy it later.
        ActivityController<ItemDetailActivity> newest = detail("3");
        // All three prices being filled in means each page got its answer and showed it.
        ScreenKit.await(() -> !text(oldest, R.id.tv_item_price).isEmpty() && !text(middle, R.id.tv_item_price).isEmpty()
                && !text(newest.get(), R.id.tv_item_price).isEmpty());
        // A set is used because the three requests may reach the server in any order.
        Set<String> paths = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            paths.add(server.takeRequest().getPath());
        }
        assertEquals(new HashSet<>(Arrays.asList("/shop/client/goods/details?id=1", "/shop/client/goods/details?id=2",
                "/shop/client/goods/details?id=3")), paths);
        assertEquals("商品3", text(newest.get(), R.id.tv_item_title));
        assertEquals("¥9.90", text(newest.get(), R.id.tv_item_price));
        assertEquals(3, app.getItemActivityCount());

        // This finishes the oldest page and takes it off the stack, while the middle page stays
        // open.
        app.removeItemActivityAndFinish();
        assertTrue(oldest.isFinishing());
        assertFalse(middle.isFinishing());
        assertEquals(2, app.getItemActivityCount());

        // Destroying a page, not just finishing it, also takes it off the stack.
        newest.destroy();
        assertEquals(1, app.getItemActivityCount());
        // destroying dropped the newest page: the one left is the middle one
        app.removeItemActivityAndFinish();
        assertTrue(middle.isFinishing());
        server.shutdown();
    }

    @Test
    public void activityCountFollowsStartAndStop() throws Exception {
        // The private counter is read by reflection under its declared name.
        Field count = InitApp.class.getDeclaredField("activityAount");
        count.setAccessible(true);
        Object app = RuntimeEnvironment.getApplication();
        // Both set-up activities are started, so the count is 2, and stopping one brings it back
        // to 1.
        ActivityController<android.app.Activity> first = Robolectric.buildActivity(android.app.Activity.class).setup();
        Robolectric.buildActivity(android.app.Activity.class).setup();
        assertEquals(2, count.getInt(app));
        first.pause().stop();
        assertEquals(1, count.getInt(app));
    }

    @Test
    public void releaseBuildLogsNoRequest() throws Exception {
        List<String> logged = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger.getLogger("http").addHandler(handler);
        MockWebServer server = TestShopServer.start();
        server.enqueue(new MockResponse().setBody("{\"error\":0}"));
        // A check-login call runs to its answer while the handler listens.
        ScreenKit.first(AccountServiceApi.checkLogin("secret-session"));
        Logger.getLogger("http").removeHandler(handler);
        server.shutdown();
        // Nothing reached the handler during the call.
        assertEquals(new ArrayList<String>(), logged);
    }
}
