/*
 * Holds an order detail response: a public code and text, a private chat id and a private order
 * list. The private fields are reached through accessors, and the code and text have accessors as
 * well.
 */
package com.fenmedex.network.response.order;

import java.util.List;

public class OrderDetailResponse {


    /**
     * procRespCode : 0000
     * procRespDesc : 请求成功
     */

    public String procRespCode;
    public String procRespDesc;
    /**
     * A String here, while the order list model keeps its chat id as an int.
     */
    private String chatId;
    private List<SaleOrderExpBeanList> saleOrderExpBeanList;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setProcRespCode(String procRespCode) {
        this.procRespCode = procRespCode;
    }

    public String getProcRespCode() {
        return procRespCode;
    }

    public void setProcRespDesc(String procRespDesc) {
        this.procRespDesc = procRespDesc;
    }

    public String getProcRespDesc() {
        return procRespDesc;
    }


    public List<SaleOrderExpBeanList> getSaleOrderExpBeanList() {
        return saleOrderExpBeanList;
    }

    public void setSaleOrderExpBeanList(List<SaleOrderExpBeanList> saleOrderExpBeanList) {
        this.saleOrderExpBeanList = saleOrderExpBeanList;
    }
}
