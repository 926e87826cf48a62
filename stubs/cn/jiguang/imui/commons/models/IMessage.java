// Stand-in for the IMUI chat UI library (cn.jiguang.imui, a modified copy; not served by any registry):
// what MsgListAdapter reads from a message.
package cn.jiguang.imui.commons.models;

public interface IMessage {

    enum MessageType {
        SEND_TEXT, RECEIVE_TEXT, SEND_IMAGE, RECEIVE_IMAGE, SEND_VOICE,
        /** goods / order card already sent */
        SEND_GOODS, SEND_ORDER,
        /** goods / order card with a send button */
        SEND_GOODS_WAIT, SEND_ORDER_WAIT,
        EVALUATE, PROMPT, TIME
    }

    enum MessageStatus {
        SEND_GOING, SEND_SUCCEED
    }

    String getMsgId();

    /** MessageType ordinal */
    int getType();

    String getText();

    IUser getFromUser();

    String getTimeString();

    MessageStatus getMessageStatus();

    String getMediaFilePath();

    /** voice length in seconds */
    long getDuration();

    boolean isRead();

    /** goods / order card: image, title, price, extra line (may be null) */
    String[] getCard();

    /** initial score of an EVALUATE message */
    int getScore();
}
