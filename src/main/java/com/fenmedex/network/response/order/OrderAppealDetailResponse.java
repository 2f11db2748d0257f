/*
 * Combines one complaint summary with its list of messages, both public, on top of the inherited
 * base fields, and either stays null until assigned.
 */
package com.fenmedex.network.response.order;

import com.fenmedex.network.response.BaseBean;

import java.util.List;

public class OrderAppealDetailResponse extends BaseBean {


    /**
     * orderComplainInfoExpBean : {"complainStatus":1,"yetOrNot":2,"orderNo":"12312312312412","createTime":"2018/01/29 19:45:37","complainAmount":2222,"id":3}
     */

    public OrderAppealDetailModel orderComplainInfoExpBean;
    public List<OrderAppealDetailListModel> orderComplainExpBeanList;

}
