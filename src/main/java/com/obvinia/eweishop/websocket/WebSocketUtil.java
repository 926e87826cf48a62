/*
 * Runs the customer-service chat connection. newInstance keeps the member, and initWebSocket opens
 * an OkHttp WebSocket and sends the verify message on open. The send methods then write JSON
 * frames over that socket until closeConnect. Every frame starts from message(uri), which adds the
 * shop id, client type and member id. Incoming text is parsed into ChatBean, and each socket event
 * is forwarded to the ChatInterface. The send methods need initWebSocket to have run first, since
 * they use the webSocket field it sets.
 */
package com.obvinia.eweishop.websocket;

import com.blankj.utilcode.util.EncodeUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obvinia.eweishop.Config;
import com.obvinia.eweishop.bean.chat.ChatInitBean;
import com.obvinia.eweishop.chat.ChatBean;
import com.obvinia.eweishop.utils.SpManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 客服聊天的 websocket: 连上后先校验会员, 之后每次发送一条带 uri 的 JSON
 */
public class WebSocketUtil {
    /**
     * 系统属性 chat.url 可替换调用方给的地址 (测试时指向本机)
     */
    public static final String URL_PROPERTY = "chat.url";

    private ChatInitBean.MemberBean member;
    private WebSocket webSocket;

    public static WebSocketUtil newInstance(ChatInitBean.MemberBean member) {
        WebSocketUtil util = new WebSocketUtil();
        util.member = member;
        return util;
    }

    public void initWebSocket(String url, ChatInterface listener) {
        // With the property unset, System.getProperty returns the url argument unchanged.
        Request request = new Request.Builder().url(System.getProperty(URL_PROPERTY, url)).build();
        webSocket = new OkHttpClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                JsonObject msg = message(Config.ChatConfig.VERIFY_URI);
                msg.addProperty("nickname", member.nickname);
                msg.addProperty("session_id", SpManager.getSessionId());
                ws.send(msg.toString());
                // The verify frame is queued before the listener hears onOpen, so anything the
                // listener sends follows it.
                listener.onOpen();
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                listener.onReceiveMsg(new Gson().fromJson(text, ChatBean.class));
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                // Reports close as soon as the server starts closing, not after the close
                // completes.
                listener.onClose();
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                listener.onError();
            }
        });
    }

    private JsonObject message(String uri) {
        JsonObject msg = new JsonObject();
        msg.addProperty("uri", uri);
        msg.addProperty("shop_id", Config.ChatConfig.SHOP_ID);
        msg.addProperty("client_type", Config.ChatConfig.CLIENT_TYPE);
        msg.addProperty("from_user", member.id);
        return msg;
    }

    private void sendMessage(String msgType, Object value, ChatInitBean.FromDataBean fromData) {
        JsonObject msg = message(Config.ChatConfig.SEND_MESSAGE_URI);
        msg.addProperty("msg_type", msgType);
        msg.addProperty("from_id", fromData.id);
        JsonObject body = new JsonObject();
        // The value sits under a key equal to the message type; for example, sendText("hi")
        // produces body {"text":"aGk="}, which is "hi" in Base64.
        body.add(msgType, new Gson().toJsonTree(value));
        msg.add("body", body);
        webSocket.send(msg.toString());
    }

    public void sendText(String text, ChatInitBean.FromDataBean fromData) {
        // getBytes uses the platform default charset, UTF-8 on Android.
        sendMessage("text", EncodeUtils.base64Encode2String(text.getBytes()), fromData);
    }

    public void sendImage(String path, ChatInitBean.FromDataBean fromData) {
        sendMessage("image", path, fromData);
    }

    public void sendGoods(ChatInitBean.FromDataBean fromData) {
        // The whole FromDataBean is serialized by Gson as the body, and its id also fills from_id.
        sendMessage("goods", fromData, fromData);
    }

    public void sendOrder(ChatInitBean.FromDataBean fromData) {
        sendMessage("order", fromData, fromData);
    }

    public void sendComment(int score, ChatInitBean.FromDataBean fromData) {
        JsonObject msg = message(Config.ChatConfig.SUBMIT_COMMENT_URI);
        msg.addProperty("from_id", fromData.id);
        msg.addProperty("score", score);
        webSocket.send(msg.toString());
    }

    public void sendHeartbeat() {
        webSocket.send(message(Config.ChatConfig.SEND_HEART_BEAT_URI).toString());
    }

    public void closeConnect() {
        // 1000 is the WebSocket normal-closure code; no reason text is sent.
        webSocket.close(1000, null);
    }
}
