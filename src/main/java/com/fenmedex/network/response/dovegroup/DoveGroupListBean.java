/*
 * Models one post of the circle feed as plain data: who posted it (userInfoId, nickName,
 * faceImage), what was posted (text, images, video, voice or a shared item), and the comments and
 * praises under it. The nested lists use DoveGroupListCommentBean and DoveGroupListPraiseBean,
 * each of which carries a doveGroupId of its own. No method holds logic; each getter and setter
 * only copies its field.
 */
package com.fenmedex.network.response.dovegroup;

import com.fenmedex.network.response.order.ImgModel;

import java.util.ArrayList;

/**
 * One post of the dove circle (鸽圈动态). A shared dove fills doveInfoId, presentation and
 * doveInfoHomeImage; a shared page fills shareUrl and expendData. isPraise is 1 when the viewer
 * has praised it.
 */
public class DoveGroupListBean {
    private int id;
    private int userInfoId;
    private String nickName;
    private String faceImage;
    private String createTime;
    private String address;
    public String content;
    public String expendData;
    public String homeImage;
    private String videoUrl;
    private String voiceUrl;
    /**
     * A primitive long, so a post without voice reads 0 here, not null. Test voiceUrl to know
     * whether a clip exists.
     */
    private long voiceAuthenticationSecond;
    /**
     * Public with no setter. A mapper that binds public fields directly, as Jackson does, still
     * fills it. It is null when the answer omits it, so check before iterating.
     */
    public ArrayList<ImgModel> imageResourceExpBeanList;
    /**
     * A String although id is an int, so compare it as text, e.g. "12" rather than 12.
     */
    private String doveInfoId;
    public String presentation;
    public String doveInfoHomeImage;
    private String shareUrl;
    /**
     * Public and also read through getIsPraise. When the answer omits it, the int default 0 is
     * what callers see, the same as not praised.
     */
    public int isPraise;
    /**
     * A primitive int, so it reads 0 when absent.
     */
    private int groupReportState;
    /**
     * Null when the answer omits the list. The setter lets a caller replace the whole list
     * locally.
     */
    private ArrayList<DoveGroupListCommentBean> doveGroupCommentExpBeanList;
    /**
     * Null when the answer omits the list. Replacing it through the setter does not touch the
     * comment list.
     */
    private ArrayList<DoveGroupListPraiseBean> doveGroupPraiseExpBeanList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserInfoId() {
        return userInfoId;
    }

    public void setUserInfoId(int userInfoId) {
        this.userInfoId = userInfoId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Reads the public homeImage. There is no setter, so writers assign the field directly.
     */
    public String getHomeImage() {
        return homeImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public long getVoiceAuthenticationSecond() {
        return voiceAuthenticationSecond;
    }

    public void setVoiceAuthenticationSecond(long voiceAuthenticationSecond) {
        this.voiceAuthenticationSecond = voiceAuthenticationSecond;
    }

    public ArrayList<ImgModel> getImageResourceExpBeanList() {
        return imageResourceExpBeanList;
    }

    public String getDoveInfoId() {
        return doveInfoId;
    }

    public void setDoveInfoId(String doveInfoId) {
        this.doveInfoId = doveInfoId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public int getGroupReportState() {
        return groupReportState;
    }

    public void setGroupReportState(int groupReportState) {
        this.groupReportState = groupReportState;
    }

    public ArrayList<DoveGroupListCommentBean> getDoveGroupCommentExpBeanList() {
        return doveGroupCommentExpBeanList;
    }

    public void setDoveGroupCommentExpBeanList(ArrayList<DoveGroupListCommentBean> doveGroupCommentExpBeanList) {
        this.doveGroupCommentExpBeanList = doveGroupCommentExpBeanList;
    }

    public ArrayList<DoveGroupListPraiseBean> getDoveGroupPraiseExpBeanList() {
        return doveGroupPraiseExpBeanList;
    }

    public void setDoveGroupPraiseExpBeanList(ArrayList<DoveGroupListPraiseBean> doveGroupPraiseExpBeanList) {
        this.doveGroupPraiseExpBeanList = doveGroupPraiseExpBeanList;
    }
}
