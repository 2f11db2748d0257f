/*
 * Wraps a list of auction records together with the result code and its text, all as public
 * fields.
 */
package com.fenmedex.network.response.dove;

import java.io.Serializable;
import java.util.List;

public class AuctionDetailResponse implements Serializable{

    /**
     * procRespCode : 0000
     * procRespDesc : 请求成功
     */

    public List<AuctionDetailBean> doveAuctionExpBeanList;
    public String procRespCode;
    public String procRespDesc;


}
