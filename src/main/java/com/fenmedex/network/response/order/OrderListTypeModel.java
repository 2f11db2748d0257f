/*
 * One status entry: its label, a count and a status code, and the sample uses code 0.
 */
package com.fenmedex.network.response.order;

import java.io.Serializable;

public class OrderListTypeModel implements Serializable {

    /**
     * statusName : 全部
     * sellNum : 8
     * status : 0
     */

    public String statusName;
    public int sellNum;
    public int status;

}
