/*
 * Holds a response code, a description and a list of Address entries. Unlike the public-field
 * beans beside it, these sit in private fields reached only through getters and setters.
 */
package com.fenmedex.network.response.usermodule;

import com.fenmedex.network.entity.Address;

import java.util.List;

public class UserAddressListResponse  {

    private String procRespCode;
    private String procRespDesc;
    private List<Address> userAddressExpBeanList;

    public void setProcRespCode(String procRespCode) {
        this.procRespCode = procRespCode;
    }
    public String getProcRespCode() {
        return procRespCode;
    }
    public void setProcRespDesc(String procRespDesc) {
        this.procRespDesc = procRespDesc;
    }
    public String getProcRespDesc() {
        return procRespDesc;
    }
    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this object's list; it stays null until the setter or a deserializer assigns it.
     */
    public List<Address> getUserAddressExpBeanList() {
        return userAddressExpBeanList;
    }
    public void setUserAddressExpBeanList(List<Address> userAddressExpBeanList) {
        this.userAddressExpBeanList = userAddressExpBeanList;
    }
}
