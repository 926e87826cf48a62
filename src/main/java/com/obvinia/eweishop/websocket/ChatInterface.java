package com.obvinia.eweishop.websocket;

import com.obvinia.eweishop.chat.ChatBean;

/**
 * 聊天 websocket 的回调, 在 okhttp 的线程上调用
 */
public interface ChatInterface {
    void onReceiveMsg(ChatBean bean);

    void onOpen();

    void onError();

    void onClose();
}
