/*
 * Adds to BaseBean the list of HomeVideoBean entries returned in one response.
 */
package com.fenmedex.network.response.usermodule;

import com.fenmedex.network.response.BaseBean;

import java.util.ArrayList;

public class HomeVideoListResponse extends BaseBean {
    public ArrayList<HomeVideoBean> homeVideoExpBeanList;
}
