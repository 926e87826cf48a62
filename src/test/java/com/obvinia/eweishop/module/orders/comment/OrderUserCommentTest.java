/*
 * Robolectric tests for the comment-list screen. Each test queues canned JSON replies on a mock
 * web server, opens the activity and checks the exact requests it sends. With no order id, the
 * screen pages through the member's own comments, and an upward drag on the refresh layout asks
 * for the next page and appends it. With an order id, it asks for that order's comments by id and
 * sends no page parameters.
 */
package com.obvinia.eweishop.module.orders.comment;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.obvinia.eweishop.R;
import com.obvinia.eweishop.ScreenKit;
import com.obvinia.eweishop.TestShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OrderUserCommentTest {
    /**
     * A new server is started before each test and shut down after it, so replies queued in one
     * test never answer another.
     */
    private MockWebServer server;

    @Before
    public void setUp() {
        server = TestShopServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Passes orderId through the activity's own start helper; null selects the member-centre list,
     * and a value selects the per-order list.
     */
    private OrderUserCommentActivity open(String orderId) {
        return ScreenKit.open(OrderUserCommentActivity.class, c -> OrderUserCommentActivity.start(c, orderId));
    }

    /**
     * Sends a synthetic touch at x=100 with downTime 0 and no meta state. The test's 400 → 300 →
     * 200 sequence drags the finger up by 200 pixels, which the refresh layout must treat as
     * load-more.
     */
    private static void touch(View view, int action, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
    }

    @Test
    public void listsMyCommentsAndPullUpAppendsNextPage() throws Exception {
        // The replies are served in queue order: the first answers the initial page=1 request and
        // the second answers the load-more.
        server.enqueue(new MockResponse().setBody("{\"error\":0,\"list\":[{\"title\":\"A\",\"content\":\"好\"}]}"));
        server.enqueue(new MockResponse().setBody("{\"error\":0,\"list\":[{\"title\":\"B\",\"content\":\"不错\"}]}"));
        OrderUserCommentActivity activity = open(null);
        RecyclerView list = activity.findViewById(R.id.rv_comment_list);
        assertEquals("GET /shop/client/member/center/comment-list {page=1, type=2}", ScreenKit.next(server));
        // Waits until page one's single item is in the adapter before dragging, so load-more
        // starts from a loaded list.
        ScreenKit.await(() -> list.getAdapter().getItemCount() == 1);

        View refresh = activity.findViewById(R.id.refresh_layout);
        touch(refresh, MotionEvent.ACTION_DOWN, 400);
        touch(refresh, MotionEvent.ACTION_MOVE, 300);
        touch(refresh, MotionEvent.ACTION_UP, 200);
        assertEquals("GET /shop/client/member/center/comment-list {page=2, type=2}", ScreenKit.next(server));
        // A count of 2 rather than 1 shows that page 2 is appended to page 1 instead of replacing
        // it.
        ScreenKit.await(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void oneOrderAsksByOrderIdWithoutPaging() throws Exception {
        // An empty list is enough here, because only the request's path and parameters are
        // checked.
        server.enqueue(new MockResponse().setBody("{\"error\":0,\"list\":[]}"));
        open("9");
        assertEquals("GET /shop/client/order/comment-list {order_id=9}", ScreenKit.next(server));
    }
}
