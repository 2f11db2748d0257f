/*
 * Holds the user's bound bank cards; the list is null when the answer has none.
 */
package com.fenmedex.network.response.wallet;

import com.fenmedex.network.response.BaseBean;

import java.util.ArrayList;

public class UserBankListResponse extends BaseBean {
    public ArrayList<BankBean> userBankCardExpBeanList;
}
