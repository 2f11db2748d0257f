package com.fenmedex.network.response.wallet;

/**
 * 提现记录: the amount, when, and to which card.
 */
public class MoneyBean {
    public String bankName;
    public String bankNo;
    public String price;
    public String createTime;
}
