/*
 * Comment record with ids, text, a date, and the commenter's nickname and image; the ids and the
 * three scores are int, so a missing value reads as 0 rather than null.
 */
package com.fenmedex.network.response.usermodule;

public class UserEvaBean {
    public int id;
    public int orderUserInfoId;
    public int userInfoId;
    public String commentContent;
    public int userScore;
    public int productScore;
    public int logisticsScore;
    public String createDate;
    public String nickName;
    public String faceImage;
    public String orderNo;
}
