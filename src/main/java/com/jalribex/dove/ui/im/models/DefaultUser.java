/*
 * Holds a chat participant's id, display name and avatar path, set once in the constructor with no
 * setters, and hands them to the chat list through the IUser getters.
 */
package com.jalribex.dove.ui.im.models;

import cn.jiguang.imui.commons.models.IUser;

/**
 * 聊天中的用户：id、昵称、头像
 */
public class DefaultUser implements IUser {

    private String id;
    private String displayName;
    private String avatar;

    public DefaultUser(String id, String displayName, String avatar) {
        this.id = id;
        this.displayName = displayName;
        this.avatar = avatar;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getAvatarFilePath() {
        return avatar;
    }
}
