/*
 * Result of placing an order: the code and text, the payment and order numbers, and the amount to
 * pay as a double.
 */
package com.fenmedex.network.response.order;

public class MakeOrderBean {

    /**
     * procRespCode : 0000
     * procRespDesc : 请求成功
     * payNo : 123456
     * orderNo : 1234567
     * payAmount : 333.33
     */

    public String procRespCode;
    public String procRespDesc;
    public String payNo;
    public String orderNo;
    public double payAmount;
}
