/*
 * Holds a region lookup response: a result code, its text and a list of entries, each in a private
 * field read and written only through matching accessors.
 */
package com.fenmedex.network.response;

import com.fenmedex.network.entity.city.CityExpBeanList;

import java.util.List;

public class ProvinceResponse {


    /**
     * procRespCode : 0000
     * procRespDesc : 请求成功
     */


    private String procRespCode;
    private String procRespDesc;
    private List<CityExpBeanList> cityExpBeanList;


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
     * Keeps the caller's list object itself rather than a copy, and null is stored as given.
     */
    public void setCityExpBeanList(List<CityExpBeanList> cityExpBeanList) {
        this.cityExpBeanList = cityExpBeanList;
    }

    public List<CityExpBeanList> getCityExpBeanList() {
        return cityExpBeanList;
    }

}
