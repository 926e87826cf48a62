/*
 * IMessage for the chat list built from text and a type number. Optional attachments change what
 * the getters return: getText prefers the prompt, then the time, then the plain text. getCard
 * shows goods when set and otherwise the order, and getScore reads the evaluate bean. Each message
 * gets a random UUID at creation, not an id from the server.
 */
package com.obvinia.eweishop.bean.chat;

import com.obvinia.eweishop.bean.item.ItemDetailBean;
import com.obvinia.eweishop.bean.me.order.OrderDetailEntity;

import java.util.UUID;

import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.commons.models.IUser;

/**
 * 聊天列表中的一条消息, type 为 IMessage.MessageType 的序号
 */
public class MyMessage implements IMessage {
    /**
     * Generated per instance, so two messages with the same content still get different ids.
     */
    private final String msgId = UUID.randomUUID().toString();
    private String text;
    private int type;
    private IUser user;
    private String timeString;
    private MessageStatus messageStatus;
    private String mediaFilePath;
    private long duration;
    private boolean read;
    private ItemDetailBean.DataBean goods;
    private OrderDetailEntity.OrderBean order;
    private PromptBean prompt;
    private EvaluateBean evaluate;
    private TimeBean time;

    public MyMessage(String text, int type) {
        this.text = text;
        this.type = type;
    }

    @Override
    public String getMsgId() {
        return msgId;
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * 提示和时间消息的文字也从这里取
     */
    @Override
    public String getText() {
        // With both a prompt and a time set, the prompt's text wins; the plain text is used only
        // when neither is set.
        return prompt != null ? prompt.text : time != null ? time.time : text;
    }

    @Override
    public IUser getFromUser() {
        return user;
    }

    public void setUserInfo(IUser user) {
        this.user = user;
    }

    @Override
    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    @Override
    public MessageStatus getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(MessageStatus messageStatus) {
        this.messageStatus = messageStatus;
    }

    @Override
    public String getMediaFilePath() {
        return mediaFilePath;
    }

    public void setMediaFilePath(String mediaFilePath) {
        this.mediaFilePath = mediaFilePath;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * 商品或订单卡片: 图片, 标题, 价格, 订单信息
     */
    @Override
    public String[] getCard() {
        // The fourth element is null for goods, so no order line is shown.
        if (goods != null) {
            return new String[]{goods.thumb, goods.title, goods.price, null};
        }
        // Without goods, order must be set or this throws NullPointerException. Order "N1", status
        // "paid", count 2 gives "N1  paid  x2".
        return new String[]{order.thumb, order.title, order.price,
                order.order_no + "  " + order.status_text + "  x" + order.count};
    }

    public void setGoods(ItemDetailBean.DataBean goods) {
        this.goods = goods;
    }

    public void setOrder(OrderDetailEntity.OrderBean order) {
        this.order = order;
    }

    public void setPrompt(PromptBean prompt) {
        this.prompt = prompt;
    }

    @Override
    public int getScore() {
        // Throws NullPointerException unless setEvaluate was called first.
        return evaluate.score;
    }

    public void setEvaluate(EvaluateBean evaluate) {
        this.evaluate = evaluate;
    }

    public void setTime(TimeBean time) {
        this.time = time;
    }
}
