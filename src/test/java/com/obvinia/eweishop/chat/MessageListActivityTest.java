/*
 * Robolectric tests for MessageListActivity, run against two mock servers. The shop server answers
 * the history request over HTTP. The chat server upgrades to a WebSocket whose URL reaches the
 * screen through the "chat.url" system property. Every frame the screen sends is parsed into the
 * received queue, and peer keeps the server end of the socket so tests can push frames in.
 * RxJava's computation scheduler is replaced by a TestScheduler, so timed work such as the
 * heartbeat fires only when a test advances clock. setUp opens the screen as member 5 with a goods
 * card and waits until the card and three history items are listed.
 */
package com.obvinia.eweishop.chat;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.EncodeUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvinia.eweishop.R;
import com.obvinia.eweishop.TestShopServer;
import com.obvinia.eweishop.bean.chat.ChatInitBean;
import com.obvinia.eweishop.bean.chat.MyMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import cn.jiguang.imui.chatinput.ChatInputView;
import cn.jiguang.imui.commons.models.IMessage.MessageType;
import cn.jiguang.imui.messages.MsgListAdapter;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {
    private MockWebServer shop;
    private MockWebServer chat;
    /**
     * Frames the screen sent, one JSON object per frame. The listener fills it on the mock
     * server's thread and the test thread drains it, hence a blocking queue.
     */
    private final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();
    /**
     * Server end of the chat socket. It is volatile because onOpen sets it on the server's thread
     * while push reads it on the test thread.
     */
    private volatile WebSocket peer;
    private ActivityController<MessageListActivity> controller;
    private MessageListActivity activity;
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        // Every request for the computation scheduler returns clock, so intervals on it advance
        // only through advanceTimeBy. This must happen before the activity is built; tearDown
        // undoes it with RxJavaPlugins.reset().
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        shop = TestShopServer.start();
        // History answer with three items. The one from user 9 to 5 is expected back as a received
        // text. The two from 5, the member id set below, are expected as sent types. The first
        // test checks that they are listed newest-last, after the goods card.
        shop.enqueue(new MockResponse().setBody("{\"error\":0,\"last_id\":\"7\",\"list\":["
                + "{\"id\":9,\"avatar\":\"a\",\"msg_type\":\"text\",\"from_user\":\"9\",\"to_user\":\"5\",\"read\":1,\"body\":{\"text\":\"hello\"}},"
                + "{\"id\":5,\"avatar\":\"a\",\"msg_type\":\"image\",\"from_user\":\"5\",\"to_user\":\"9\",\"body\":{\"image\":\"p.png\"}},"
                + "{\"id\":5,\"avatar\":\"a\",\"msg_type\":\"goods\",\"from_user\":\"5\",\"to_user\":\"9\",\"body\":{\"goods\":{\"title\":\"Milk\",\"thumb\":\"m.png\",\"price\":\"3\"}}}]}"));
        chat = new MockWebServer();
        // The chat server answers its first request with a WebSocket upgrade, and this listener
        // plays the server side of that socket.
        chat.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                peer = webSocket;
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                received.add(new JsonParser().parse(text).getAsJsonObject());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the client's close with the same code so the closing handshake
                // completes.
                webSocket.close(code, null);
            }
        }));
        chat.start();
        // The WebSocket URL for this server goes into the "chat.url" property; tearDown clears it.
        System.setProperty("chat.url", "ws://" + chat.getHostName() + ":" + chat.getPort() + "/websocket");

        ChatInitBean.MemberBean member = new ChatInitBean.MemberBean();
        // Member id 5 is the identity every test checks: it is sent as from_user in /auth/verify,
        // and only pushed frames with to_user 5 are shown.
        member.id = 5;
        member.avatar = "a";
        ChatInitBean.FromDataBean goods = new ChatInitBean.FromDataBean();
        goods.id = "31";
        goods.title = "Tea";
        goods.price = "9.90";
        goods.thumb = "t.png";
        ChatInitBean.SettingsBean settings = new ChatInitBean.SettingsBean();
        settings.shop = new ChatInitBean.SettingsBean.ShopBean();
        settings.shop.name = "Shop";
        settings.attachment_root = "file:///none/";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MessageListActivity.start(caller, true, goods, member, settings, 0);
        // The activity is built from the exact intent start() fired, so the extras it reads are
        // the ones start() packed.
        controller = Robolectric.buildActivity(MessageListActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        activity = controller.get();
        // Four items means the goods card plus the three history entries. Waiting here makes every
        // test begin with the history already shown.
        await(() -> messages().size() == 4);
    }

    @After
    public void tearDown() throws Exception {
        // The heartbeat test destroys the activity itself, and the controller is not run through
        // destroy a second time.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
        System.clearProperty("chat.url");
        chat.shutdown();
        shop.shutdown();
    }

    @SuppressWarnings("unchecked")
    private List<MyMessage> messages() {
        RecyclerView list = activity.findViewById(R.id.msg_list);
        return ((MsgListAdapter<MyMessage>) list.getAdapter()).getMessageList();
    }

    /**
     * Runs up to 250 rounds, each with a 20 ms real sleep and a 20 ms advance of the main looper,
     * giving about 5 s in all. The sleep lets OkHttp's threads deliver, and the looper advance
     * runs what they posted to the main thread. The final assert fails the test if the condition
     * still does not hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string
     * exactly, or null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private JsonObject nextSent() throws InterruptedException {
        // Waits up to 5 s; a null result means the screen sent nothing in that time.
        JsonObject msg = received.poll(5, TimeUnit.SECONDS);
        assertTrue(msg != null);
        return msg;
    }

    private void push(String json) throws InterruptedException {
        // The socket may not be open yet right after setUp, so sending waits for onOpen to have
        // stored peer.
        await(() -> peer != null);
        peer.send(json);
    }

    @Test
    public void historyLoadsUnderTheGoodsCard() throws Exception {
        // The first request the shop server sees must be the history fetch.
        assertEquals("/shop/apps/customer/client/get-messages", shop.takeRequest().getRequestUrl().encodedPath());
        List<MyMessage> list = messages();
        // Index 0 holds the goods card passed to start(), still in the waiting state; getCard()[1]
        // is its title.
        assertEquals(MessageType.SEND_GOODS_WAIT.ordinal(), list.get(0).getType());
        assertEquals("Tea", list.get(0).getCard()[1]);
        assertEquals(MessageType.SEND_GOODS.ordinal(), list.get(1).getType());
        assertEquals("Milk", list.get(1).getCard()[1]);
        assertEquals(MessageType.SEND_IMAGE.ordinal(), list.get(2).getType());
        assertEquals("file:///none/p.png", list.get(2).getMediaFilePath());
        assertEquals(MessageType.RECEIVE_TEXT.ordinal(), list.get(3).getType());
        assertEquals("hello", list.get(3).getText());
    }

    @Test
    public void verifiesThenSendsTypedText() throws Exception {
        // The first frame on a new connection is /auth/verify, carrying the member id.
        JsonObject verify = nextSent();
        assertEquals("/auth/verify", verify.get("uri").getAsString());
        assertEquals(5, verify.get("from_user").getAsInt());

        ChatInputView input = activity.findViewById(R.id.chat_input);
        input.getInputView().setText("hi");
        // The send button is found by its label 发送 inside the input view and clicked.
        find(input, "发送").performClick();
        JsonObject sent = nextSent();
        assertEquals("/service/send_message", sent.get("uri").getAsString());
        assertEquals("text", sent.get("msg_type").getAsString());
        // The typed text travels Base64-encoded in body.text, and the test decodes it to compare.
        assertEquals("hi", new String(EncodeUtils.base64Decode(sent.getAsJsonObject("body").get("text").getAsString())));
        assertEquals(MessageType.SEND_TEXT.ordinal(), messages().get(0).getType());
        // After sending, the new SEND_TEXT item is at index 0 and the input box is empty.
        assertEquals("", input.getInputView().getText().toString());
    }

    @Test
    public void showsTextAndImageSentToThisMemberOnly() throws Exception {
        // Shared start of the pushed frames: a message from user 9, still open for to_user and
        // body.
        String to = "{\"from_user\":9,\"id\":9,\"avatar\":\"a\",\"uri_type\":\"message\",\"msg_type\":\"text\",";
        // This frame is addressed to user 77, so it must not appear. Only the two frames for user
        // 5 are added, which takes the count from 4 to 6.
        push(to + "\"to_user\":77,\"body\":{\"text\":\"" + EncodeUtils.base64Encode2String("other".getBytes()) + "\"}}");
        push(to + "\"to_user\":5,\"body\":{\"text\":\"" + EncodeUtils.base64Encode2String("你好".getBytes()) + "\"}}");
        push(to + "\"to_user\":5,\"body\":{\"image\":\"x.png\"}}");
        await(() -> messages().size() == 6);
        // The image, pushed last, lands at index 0, with attachment_root put in front of its path.
        assertEquals(MessageType.RECEIVE_IMAGE.ordinal(), messages().get(0).getType());
        assertEquals("file:///none/x.png", messages().get(0).getMediaFilePath());
        assertEquals(MessageType.RECEIVE_TEXT.ordinal(), messages().get(1).getType());
        // The text is shown decoded from Base64, and this waits until the list has actually drawn
        // it.
        await(() -> find(activity.findViewById(R.id.msg_list), "你好") != null);
    }

    @Test
    public void sendCommentCommandShowsEvaluationThatSubmitsTheScore() throws Exception {
        // A command frame with msg_type send_comment adds a single EVALUATE item, taking the count
        // from 4 to 5.
        push("{\"to_user\":5,\"from_user\":9,\"uri_type\":\"command\",\"msg_type\":\"send_comment\"}");
        await(() -> messages().size() == 5);
        assertEquals(MessageType.EVALUATE.ordinal(), messages().get(0).getType());

        await(() -> find(activity.findViewById(R.id.msg_list), "确认") != null);
        // The verify frame is taken off the queue first, so the next nextSent returns what the
        // confirm click sends.
        assertEquals("/auth/verify", nextSent().get("uri").getAsString());
        find(activity.findViewById(R.id.msg_list), "确认").performClick();
        JsonObject comment = nextSent();
        assertEquals("/submit_comment", comment.get("uri").getAsString());
        // The comment is sent with score 5 when 确认 is pressed and the rating is left untouched.
        assertEquals(5, comment.get("score").getAsInt());
    }

    @Test
    public void heartbeatRunsUntilTheScreenCloses() throws Exception {
        assertEquals("/auth/verify", nextSent().get("uri").getAsString());
        JsonObject[] beat = {null};
        // Each round moves the fake clock 30 s, runs the main looper and takes the first frame
        // that arrived, until one shows up. Verify was already taken, so the frame expected here
        // is the heartbeat.
        await(() -> {
            if (beat[0] == null) {
                clock.advanceTimeBy(30, TimeUnit.SECONDS);
                shadowOf(getMainLooper()).idle();
                beat[0] = received.poll();
            }
            return beat[0] != null;
        });
        assertEquals("/heartbeat", beat[0].get("uri").getAsString());

        controller.pause().stop().destroy();
        // After destroy, the test waits until tv_warning is visible.
        await(() -> activity.findViewById(R.id.tv_warning).getVisibility() == View.VISIBLE);
        shadowOf(getMainLooper()).idle();
        // Another 30 s on the clock must post nothing to the main looper, which shows the
        // heartbeat has stopped with the screen.
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        assertTrue(shadowOf(getMainLooper()).isIdle());
    }
}
