/*
 * Holds one chat message: receiver and sender ids, message id, sender name and avatar, two type
 * strings and a BodyBean of content fields.
 */
package com.obvinia.eweishop.chat;

/**
 * websocket 收到的一条消息, body.text 为 Base64
 */
public class ChatBean {
    public int to_user;
    public int from_user;
    public int id;
    public String nickname;
    public String avatar;
    public String uri_type;
    public String msg_type;
    public BodyBean body;

    public static class BodyBean {
        public String text;
        public String image;
        public String welcome_message;
        public String tip_message;
    }
}
