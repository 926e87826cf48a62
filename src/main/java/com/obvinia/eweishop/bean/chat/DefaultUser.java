/*
 * IUser for the chat list; the constructor sets id, nickname and avatar, and getAvatarFilePath
 * returns the avatar string unchanged.
 */
package com.obvinia.eweishop.bean.chat;

import cn.jiguang.imui.commons.models.IUser;

/**
 * 消息的发送者
 */
public class DefaultUser implements IUser {
    public int id;
    public String nickname;
    public String avatar;

    public DefaultUser(int id, String nickname, String avatar) {
        this.id = id;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    @Override
    public String getAvatarFilePath() {
        return avatar;
    }
}
