/*
 * Adds a public list of group entries to the inherited base fields.
 */
package com.fenmedex.network.response.dovegroup;

import com.fenmedex.network.response.BaseBean;

import java.util.ArrayList;

public class DoveGroupListResponse extends BaseBean {

    public ArrayList<DoveGroupListBean> doveGroupExpBeanList;

}
