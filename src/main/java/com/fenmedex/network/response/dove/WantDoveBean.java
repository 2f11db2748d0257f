/*
 * Carries a result code and a record id as public fields that also have getters and setters, so
 * both direct access and the accessors reach the same values.
 */
package com.fenmedex.network.response.dove;

public class WantDoveBean {

    /**
     * procRespCode : 0000
     * doveInfoId : 62
     *
     */

    public int doveInfoId;
    public String procRespCode;

    public int getDoveInfoId() {
        return doveInfoId;
    }

    public void setDoveInfoId(int doveInfoId) {
        this.doveInfoId = doveInfoId;
    }

    public String getProcRespCode() {
        return procRespCode;
    }

    public void setProcRespCode(String procRespCode) {
        this.procRespCode = procRespCode;
    }
}
