/*
 * Pairs one user profile with that user's list of records plus a result code. The three private
 * fields are set and read only through plain accessors.
 */
package com.fenmedex.network.response.dove;

import com.fenmedex.network.entity.dove.DoveInfo;
import com.fenmedex.network.response.usermodule.UserInfoBean;

import java.util.List;

public class MyDoveListBean  {


    /**
     * procRespCode : 0000
     */

    private String procRespCode;
    /**
     * Null unless setUserInfoExpBean is called, and the getter returns exactly what was stored.
     */
    private UserInfoBean userInfoExpBean;
    private List<DoveInfo> doveInfoExpBeanList;


    public void setProcRespCode(String procRespCode) {
        this.procRespCode = procRespCode;
    }

    public String getProcRespCode() {
        return procRespCode;
    }


    /**
     * Stores the list by reference, not a copy.
     */
    public void setDoveInfoExpBeanList(List<DoveInfo> doveInfoExpBeanList) {
        this.doveInfoExpBeanList = doveInfoExpBeanList;
    }

    public List<DoveInfo> getDoveInfoExpBeanList() {
        return doveInfoExpBeanList;
    }

    public UserInfoBean getUserInfoExpBean() {
        return userInfoExpBean;
    }

    public void setUserInfoExpBean(UserInfoBean userInfoExpBean) {
        this.userInfoExpBean = userInfoExpBean;
    }


}
