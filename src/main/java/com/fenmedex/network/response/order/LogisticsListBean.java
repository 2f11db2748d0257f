/*
 * One tracking step: a time string and a status text.
 */
package com.fenmedex.network.response.order;

public class LogisticsListBean {

    /**
     * time : 2010-12-9 12:22:32
     * status : gdgf该
     */

    public String time;
    public String status;

}
