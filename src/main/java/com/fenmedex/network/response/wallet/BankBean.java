package com.fenmedex.network.response.wallet;

import java.io.Serializable;

/**
 * 已绑定的银行卡. Returned as the "bankCard" extra, so it is Serializable.
 */
public class BankBean implements Serializable {
    public int id;
    public String bankName;
    public String bankNo;
    public String bankType;
}
