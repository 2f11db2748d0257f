/*
 * Holds orders plus status entries, each entry with a name, a count and a code, along with the
 * result code and text.
 */
package com.fenmedex.network.response.order;

import java.util.ArrayList;

public class OrderListResponse {

    /**
     * procRespCode : 0000
     * procRespDesc : 请求成功
     */

    public String procRespCode;
    public String procRespDesc;
    public ArrayList<OrderListModel> saleOrderExpBeanList;
    public ArrayList<OrderListTypeModel> orderStatusSellBeanList;
}
