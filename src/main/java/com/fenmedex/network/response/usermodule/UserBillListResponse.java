/*
 * Response holder with a code, a description and a list of UserBillBean entries.
 */
package com.fenmedex.network.response.usermodule;

import java.util.List;

public class UserBillListResponse {
    public String procRespCode;
    public String procRespDesc;
    public List<UserBillBean> userBillExpBeanList;
}
