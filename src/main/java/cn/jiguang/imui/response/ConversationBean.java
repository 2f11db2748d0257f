package cn.jiguang.imui.response;

import java.io.Serializable;

/**
 * One conversation: the chat id and the other side's id, name and avatar. Passed between screens
 * as the "chatBean" extra, so it is Serializable.
 */
public class ConversationBean implements Serializable {
    private int chatId;
    private int chatUserInfoId;
    private String chatNickName;
    private String chatFaceImage;

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public int getChatUserInfoId() {
        return chatUserInfoId;
    }

    public void setChatUserInfoId(int chatUserInfoId) {
        this.chatUserInfoId = chatUserInfoId;
    }

    public String getChatNickName() {
        return chatNickName;
    }

    public void setChatNickName(String chatNickName) {
        this.chatNickName = chatNickName;
    }

    public String getChatFaceImage() {
        return chatFaceImage;
    }

    public void setChatFaceImage(String chatFaceImage) {
        this.chatFaceImage = chatFaceImage;
    }
}
