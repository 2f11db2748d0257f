/*
 * Gathers the parts of a detail response (DoveInfo lists, an image list, transport, auction and
 * comment lists, paging and several status numbers) into private fields behind plain getters and
 * setters, with no logic between them. Every list stays null until its setter runs. Each setter
 * stores the caller's object rather than a copy, so edits made to it later show through the
 * getter.
 */
package com.fenmedex.network.entity.dove;

import com.fenmedex.network.entity.ExemptionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DoveDetailBean implements Serializable {

    private List<DoveInfo> doveInfoExpBeanList;
    private List<DoveInfo> guessLikeList;
    private List<ImageResourceExpBeanList> imageResourceExpBeanList;
    /**
     * userFriendStatus, chatId, baseOrderCommentNum and doveInfoCollectStatus are primitive ints,
     * so they read 0 when never set, which can't be told apart from a real 0.
     */
    private int userFriendStatus;
    private int chatId;
    /**
     * Typed as the concrete ArrayList, unlike the List fields, so only an ArrayList can be passed
     * to its setter.
     */
    private ArrayList<ExemptionModel> doveInfoTransportationExpBeanList;
    private int baseOrderCommentNum;//评论数量
    /**
     * procRespCode and page are stored as given; nothing here checks or interprets them.
     */
    private String procRespCode;
    private Page page;
    private int doveInfoCollectStatus;
    private List<AuctionItem> baseDoveAuctionItemExpBeanList;//拍卖可下的拍卖记录
    /**
     * This field is a List, while DoveCommentListBean's setter takes an ArrayList of the same item
     * type, so moving it there needs a copy or a check of the runtime type.
     */
    private List<AuctionCommentItem> baseOrderCommentExpBeanList;//评论列表

    public List<AuctionItem> getBaseDoveAuctionItemExpBeanList() {
        return baseDoveAuctionItemExpBeanList;
    }

    public List<AuctionCommentItem> getBaseOrderCommentExpBeanList() {
        return baseOrderCommentExpBeanList;
    }

    public void setBaseOrderCommentExpBeanList(List<AuctionCommentItem> baseOrderCommentExpBeanList) {
        this.baseOrderCommentExpBeanList = baseOrderCommentExpBeanList;
    }

    public ArrayList<ExemptionModel> getDoveInfoTransportationExpBeanList() {
        return doveInfoTransportationExpBeanList;
    }

    public void setDoveInfoTransportationExpBeanList(ArrayList<ExemptionModel> doveInfoTransportationExpBeanList) { this.doveInfoTransportationExpBeanList = doveInfoTransportationExpBeanList; }

    public void setBaseDoveAuctionItemExpBeanList(List<AuctionItem> baseDoveAuctionItemExpBeanList) {
        this.baseDoveAuctionItemExpBeanList = baseDoveAuctionItemExpBeanList;
    }

    public void setProcRespCode(String procRespCode) {
        this.procRespCode = procRespCode;
    }

    public String getProcRespCode() {
        return procRespCode;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public Page getPage() {
        return page;
    }

    public int getDoveInfoCollectStatus() {
        return doveInfoCollectStatus;
    }

    public void setDoveInfoCollectStatus(int doveInfoCollectStatus) {
        this.doveInfoCollectStatus = doveInfoCollectStatus;
    }

    public int getBaseOrderCommentNum() {
        return baseOrderCommentNum;
    }

    public void setBaseOrderCommentNum(int baseOrderCommentNum) {
        this.baseOrderCommentNum = baseOrderCommentNum;
    }


    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public int getUserFriendStatus() {
        return userFriendStatus;
    }

    public void setUserFriendStatus(int userFriendStatus) {
        this.userFriendStatus = userFriendStatus;
    }



    public void setImageResourceExpBeanList(List<ImageResourceExpBeanList> imageResourceExpBeanList) {
        this.imageResourceExpBeanList = imageResourceExpBeanList;
    }

    public List<ImageResourceExpBeanList> getImageResourceExpBeanList() {
        return imageResourceExpBeanList;
    }


    public void setGuessLikeList(List<DoveInfo> guessLikeList) {
        this.guessLikeList = guessLikeList;
    }

    public List<DoveInfo> getGuessLikeList() {
        return guessLikeList;
    }

    public List<DoveInfo> getDoveInfoExpBeanList() {
        return doveInfoExpBeanList;
    }

    public void setDoveInfoExpBeanList(List<DoveInfo> doveInfoExpBeanList) {
        this.doveInfoExpBeanList = doveInfoExpBeanList;
    }
}
