package cn.jiguang.imui.response;

import com.fasterxml.jackson.core.io.JsonStringEncoder;

/**
 * A chat message to send. getMsg() gives the JSON text that goes over UDP; the receiver reads it
 * back as ReceiveMsgBean.
 */
public class MsgBean {
    public String userInfoId;
    public String nickName;
    public String faceImage;
    public int messageChatId;
    public String messageContent;
    public int messageContentType;
    public int messageType;
    public String expandData;

    /**
     * 转换成发送用的json字符串。expandData is put between the quotes as it is, because
     * ShopMsgBean.toString() already escapes the quotes of the shop card; the other text fields
     * are escaped here.
     */
    public String getMsg() {
        return "{" +
                "\"userInfoId\":" + quote(userInfoId) +
                ",\"nickName\":" + quote(nickName) +
                ",\"faceImage\":" + quote(faceImage) +
                ",\"messageChatId\":" + messageChatId +
                ",\"messageContent\":" + quote(messageContent) +
                ",\"messageContentType\":" + messageContentType +
                ",\"messageType\":" + messageType +
                ",\"expandData\":\"" + (expandData == null ? "" : expandData) + "\"" +
                "}";
    }

    private static String quote(String s) {
        if (s == null) return "null";
        return "\"" + new String(JsonStringEncoder.getInstance().quoteAsString(s)) + "\"";
    }
}
