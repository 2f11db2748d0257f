/*
 * Result of an update call: a code and the affected record id.
 */
package com.fenmedex.network.response.dove;

public class UpdateDoveBean {

    /**
     * procRespCode : 0000
     * doveInfoId : 62
     */

    public String procRespCode;
    public int doveInfoId;

}
