/*
 * Adds to BaseBean a list of RecommendInfoBean entries under userInfoExpBeanList.
 */
package com.fenmedex.network.response.usermodule;

import com.fenmedex.network.response.BaseBean;

import java.util.ArrayList;

public class RecommendListResponse extends BaseBean{
    public ArrayList<RecommendInfoBean> userInfoExpBeanList;

}
