package cn.jiguang.imui.response;

/**
 * One stored chat message. msgType: 0 text, 1 image, 2 video, 3 voice, 4 shop, 5 emoticon.
 * msgDetail holds the text or the media link; expandData holds the voice length in seconds, or
 * the shop card as JSON for type 4.
 */
public class MessageListBean {
    public String id;
    public int userInfoId;
    public String nickName;
    public String faceImage;
    public int msgType;
    public String msgDetail;
    public String expandData;
    public String createTime;
}
