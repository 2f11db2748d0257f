/*
 * Holds a user's auction entries with a code and text declared here as public fields, alongside
 * whatever the base response class defines.
 */
package com.fenmedex.network.response.order;

import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class MyAuctionListResponse extends BaseResponse {

    /**
     * procRespCode : 0000
     * procRespDesc : 请求成功
     */

    public String procRespCode;
    public String procRespDesc;
    public ArrayList<AuctionModel> doveAuctionItemExpBeanList;


}
