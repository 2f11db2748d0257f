/*
 * Adds a list of H5Bean entries to the fields from BaseBean.
 */
package com.fenmedex.network.response.usermodule;

import com.fenmedex.network.response.BaseBean;

import java.util.ArrayList;

public class H5LocationResponse extends BaseBean{
    public ArrayList<H5Bean> h5LocationExpBeanList;
}
