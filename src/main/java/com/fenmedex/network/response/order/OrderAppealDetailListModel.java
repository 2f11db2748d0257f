/*
 * One message in an order complaint thread: the author's profile and type, the content, a time, a
 * label flag and the attached images as a list of image entries.
 */
package com.fenmedex.network.response.order;

import java.util.List;

public class OrderAppealDetailListModel {

    /**
     * complainType : 2
     * orderNo : 123123123
     * createTime : 2018/01/30 10:25:08
     * isShowLabel : 1
     * content : 申述[吐棉/脑软/胃道阻塞]
     * userInfoId : 86
     * id : 5
     * nickName : 某人
     * userType : 3
     */

    public int complainType;
    public String orderNo;
    public String faceImage;
    public String createTime;
    public int isShowLabel;
    public String content;
    public int userInfoId;
    public int id;
    public String nickName;
    public int userType;
    /**
     * Null until it is assigned.
     */
    public List<ImgModel> orderImageResourceExpBeanList;

}
