/*
 * Carries a list of LogisticsEntity records through a public field with no accessors, on top of
 * the BaseBean fields.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.entity.LogisticsEntity;
import com.fenmedex.network.response.BaseBean;

import java.util.ArrayList;

public class GetLogisticsResponse extends BaseBean {

    public ArrayList<LogisticsEntity> logisticsCompanyBeanList;


}
