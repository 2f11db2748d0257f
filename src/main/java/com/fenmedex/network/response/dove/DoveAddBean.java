/*
 * Result of adding a record: the code and text, the new record's id, and fields for display and
 * sharing.
 */
package com.fenmedex.network.response.dove;

public class DoveAddBean {

    /**
     * procRespCode : 0000
     * procRespDesc : 请求成功
     * doveInfoId : 1
     * presentation : 标题
     */

    public String procRespCode;
    public String procRespDesc;
    public String title;
    public int doveInfoId;
    public String presentation;
    public String homeImage;
    public String shareUrl;

}
