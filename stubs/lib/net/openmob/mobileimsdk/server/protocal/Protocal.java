// Stand-in for MobileIMSDK (Protocal): only what this app calls, written from its calls. It is the chat client's UDP packet, sent as Gson JSON.
package net.openmob.mobileimsdk.server.protocal;

import com.google.gson.Gson;

import java.util.UUID;

/**
 * 一个聊天数据包。type 为包的种类，dataContent 为内容，from / to 为收发双方的用户 id；
 * QoS 为 true 的包要对方应答，靠指纹 fp 认出应答的是哪个包；typeu 为应用自己的消息类型。
 */
public class Protocal {

    private int type;
    private String dataContent;
    private String from;
    private String to;
    private String fp;
    private boolean QoS;
    private int typeu;

    public Protocal() {
    }

    /** QoS 包没给指纹时生成一个 */
    public Protocal(int type, String dataContent, String from, String to, boolean QoS, String fingerPrint, int typeu) {
        this.type = type;
        this.dataContent = dataContent;
        this.from = from;
        this.to = to;
        this.QoS = QoS;
        this.fp = QoS && fingerPrint == null ? UUID.randomUUID().toString() : fingerPrint;
        this.typeu = typeu;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDataContent() {
        return dataContent;
    }

    public void setDataContent(String dataContent) {
        this.dataContent = dataContent;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFp() {
        return fp;
    }

    public void setFp(String fp) {
        this.fp = fp;
    }

    public boolean isQoS() {
        return QoS;
    }

    public void setQoS(boolean QoS) {
        this.QoS = QoS;
    }

    public int getTypeu() {
        return typeu;
    }

    public void setTypeu(int typeu) {
        this.typeu = typeu;
    }

    public String toGsonString() {
        return new Gson().toJson(this);
    }

    public static Protocal fromGson(String json) {
        return new Gson().fromJson(json, Protocal.class);
    }
}
