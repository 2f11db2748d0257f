/*
 * Response holder with a code, a description and a list of VisitorInfoBean entries.
 */
package com.fenmedex.network.response.usermodule;

import java.util.ArrayList;

public class VisitorResponse {
    public String procRespCode;
    public String procRespDesc;
    public ArrayList<VisitorInfoBean> userComeExpBeanList;
}
