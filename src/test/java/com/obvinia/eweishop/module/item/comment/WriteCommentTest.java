/*
 * Robolectric tests for writing a product review with WriteCommentActivity against a
 * TestShopServer mock. A picked image is uploaded when the review is submitted, and the review is
 * posted only after the upload succeeds. On success the screen finishes, opens the result screen
 * with the new comment id and posts a RefreshEvent, which this test class receives by registering
 * itself on EventBus. Short text, a failed upload or a refused review all leave the screen open.
 */
package com.obvinia.eweishop.module.item.comment;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.obvinia.eweishop.R;
import com.obvinia.eweishop.ScreenKit;
import com.obvinia.eweishop.TestShopServer;
import com.obvinia.eweishop.event.RefreshEvent;
import com.obvinia.eweishop.module.item.comment.result.CommentResultlActivity;
import com.obvinia.eweishop.module.item.comment.write.WriteCommentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static android.os.Looper.getMainLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WriteCommentTest {
    private MockWebServer server;
    private WriteCommentActivity activity;
    private boolean refreshed;

    @Before
    public void setUp() {
        server = TestShopServer.start();
        // The first argument, "12", comes back in the posted review as order_goods_id=12.
        activity = ScreenKit.open(WriteCommentActivity.class, c -> WriteCommentActivity.start(c, "12", "t.png", "0"));
        // The test subscribes after the screen is built and unsubscribes in tearDown, so refreshed
        // only reflects events from this test.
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

    private void submit(String content) {
        ((EditText) activity.findViewById(R.id.et_comment_content)).setText(content);
        activity.findViewById(R.id.tv_writecomment_submit).performClick();
    }

    @Test
    public void uploadsPickedImageThenPostsReviewAndOpensResult() throws Exception {
        // Two answers are queued: the upload, whose path ends up in the review, and the review,
        // whose id 77 is passed to the result screen.
        server.enqueue(new MockResponse().setBody("{\"error\":0,\"data\":{\"path\":\"img/1.jpg\"}}"));
        server.enqueue(new MockResponse().setBody("{\"error\":0,\"id\":77}"));
        ScreenKit.pickImage(activity, R.id.rv_comment_image);
        ((RatingBar) activity.findViewById(R.id.rb_comment_star)).setRating(4.5f);
        submit("质量很好很满意");

        assertEquals("POST /utility/attachment/mobile/upload {}", ScreenKit.next(server));
        // The uploaded path is sent as images[0], and the parameters are listed sorted by key.
        assertEquals("POST /shop/client/order/comment {content=质量很好很满意, images[0]=img/1.jpg, "
                + "is_append=0, level=4, order_goods_id=12}", ScreenKit.next(server));
        ScreenKit.await(activity::isFinishing);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentResultlActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(77, result.getIntExtra("argu_comment_id", 0));
        // A successful review also posts a RefreshEvent.
        assertEquals(true, refreshed);
    }

    @Test
    public void shortContentOrFailedUploadSendsNoReview() throws Exception {
        // Three characters is under the five-character minimum, so only a toast appears and
        // nothing is sent.
        submit("太短了");
        assertEquals("请至少输入5个字", ShadowToast.getTextOfLatestToast());

        server.enqueue(new MockResponse().setBody("{\"error\":1,\"message\":\"bad\"}"));
        ScreenKit.pickImage(activity, R.id.rv_comment_image);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        submit("质量很好很满意");
        // Takes the failed upload request off the server.
        ScreenKit.next(server);
        ScreenKit.await(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed upload, no review request follows and the screen stays open.
        assertNull(ScreenKit.next(server));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void retryAfterRefusedReviewSendsOnlyTheNewUpload() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"error\":0,\"data\":{\"path\":\"img/1.jpg\"}}"));
        // This time the upload succeeds but the review is refused with a message, which the screen
        // shows as a toast.
        server.enqueue(new MockResponse().setBody("{\"error\":1,\"message\":\"稍后再试\"}"));
        ScreenKit.pickImage(activity, R.id.rv_comment_image);
        submit("质量很好很满意");
        ScreenKit.next(server);
        ScreenKit.next(server);
        ScreenKit.await(() -> "稍后再试".equals(ShadowToast.getTextOfLatestToast()));

        // The retry queues a new upload answer with a different path, so the review can show which
        // paths it carries.
        server.enqueue(new MockResponse().setBody("{\"error\":0,\"data\":{\"path\":\"img/2.jpg\"}}"));
        server.enqueue(new MockResponse().setBody("{\"error\":0,\"id\":77}"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        submit("质量很好很满意");
        ScreenKit.next(server);
        String review = ScreenKit.next(server);
        // The retried review must list only img/2.jpg as images[0], so the path from the refused
        // attempt is not kept. The request string is the failure message.
        assertTrue(review, review != null && review.contains("{content=质量很好很满意, images[0]=img/2.jpg, is_append=0"));
    }
}
