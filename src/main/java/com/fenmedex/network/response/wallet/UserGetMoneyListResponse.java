/*
 * Holds the user's withdrawal records; the list is null when the answer has none.
 */
package com.fenmedex.network.response.wallet;

import com.fenmedex.network.response.BaseBean;

import java.util.ArrayList;

public class UserGetMoneyListResponse extends BaseBean {
    public ArrayList<MoneyBean> walletWithdrawExpBeanList;
}
