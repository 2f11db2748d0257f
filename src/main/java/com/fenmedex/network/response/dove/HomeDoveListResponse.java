/*
 * Holds a list response with its result code and text, each private field reached through a getter
 * and setter that only read or assign it.
 */
package com.fenmedex.network.response.dove;

import com.fenmedex.network.entity.dove.DoveInfo;

import java.util.List;

public class HomeDoveListResponse {

    private String procRespCode;
    private String procRespDesc;
    private List<DoveInfo> doveInfoExpBeanList;





    public void setProcRespCode(String procRespCode) {
        this.procRespCode = procRespCode;
    }

    public String getProcRespCode() {
        return procRespCode;
    }

    public List<DoveInfo> getDoveInfoExpBeanList() {
        return doveInfoExpBeanList;
    }

    /**
     * Keeps the passed list reference as is, so the getter returns that same object.
     */
    public void setDoveInfoExpBeanList(List<DoveInfo> doveInfoExpBeanList) {
        this.doveInfoExpBeanList = doveInfoExpBeanList;
    }

    public String getProcRespDesc() {
        return procRespDesc;
    }

    public void setProcRespDesc(String procRespDesc) {
        this.procRespDesc = procRespDesc;
    }

}
