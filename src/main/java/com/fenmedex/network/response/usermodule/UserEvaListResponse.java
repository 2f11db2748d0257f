/*
 * Extends BaseBean and adds a code, a description and a list of UserEvaBean comment records.
 */
package com.fenmedex.network.response.usermodule;

import com.fenmedex.network.response.BaseBean;

import java.util.List;

public class UserEvaListResponse extends BaseBean{
    public String procRespCode;
    public String procRespDesc;
    public List<UserEvaBean> userOrderCommentExpBeanList;
}
