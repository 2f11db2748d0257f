package cn.jiguang.imui.response;

/**
 * A chat message as it arrives: the JSON written by MsgBean.getMsg(), read back with
 * JsonUtil.toObject.
 */
public class ReceiveMsgBean {
    public String userInfoId;
    public String nickName;
    public String faceImage;
    public int messageChatId;
    public String messageContent;
    public int messageContentType;
    public int messageType;
    public String expandData;
}
