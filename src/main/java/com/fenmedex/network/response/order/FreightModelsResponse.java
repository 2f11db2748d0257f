/*
 * Holds a list of freight templates with the result code and text. The fields are public and also
 * have getters and setters, so both routes read and write the same values.
 */
package com.fenmedex.network.response.order;

import java.util.ArrayList;

public class FreightModelsResponse {

    /**
     * procRespCode : 0000
     * procRespDesc : 请求成功
     * doveInfoFreightTemplateExpBeanList : [{"id":2219,"templateName":"test","spec":"2只","defaultFirstPiece":2,"defaultFirstPiecePrice":1,"defaultSecondPrice":3,"selectionFirstPenny":0,"selectionSecondPenny":5,"areaList":["com"],"freightProvinceId":3903},{"id":2220,"templateName":"test","spec":"1只","defaultFirstPiece":1,"defaultFirstPiecePrice":1,"defaultSecondPrice":3,"selectionFirstPenny":0,"selectionSecondPenny":0,"areaList":[],"freightProvinceId":3904}]
     */

    public String procRespCode;
    public String procRespDesc;
    /**
     * Each sample entry carries an id, a spec, piece counts, prices and an area list. That area
     * list may be empty, as the second sample entry's [] shows.
     */
    public ArrayList<FreightModel> doveInfoFreightTemplateExpBeanList;

    public String getProcRespCode() {
        return procRespCode;
    }

    public void setProcRespCode(String procRespCode) {
        this.procRespCode = procRespCode;
    }

    public String getProcRespDesc() {
        return procRespDesc;
    }

    public void setProcRespDesc(String procRespDesc) {
        this.procRespDesc = procRespDesc;
    }

    public ArrayList<FreightModel> getDoveInfoFreightTemplateExpBeanList() {
        return doveInfoFreightTemplateExpBeanList;
    }

    /**
     * Assigns the given list by reference.
     */
    public void setDoveInfoFreightTemplateExpBeanList(ArrayList<FreightModel> doveInfoFreightTemplateExpBeanList) {
        this.doveInfoFreightTemplateExpBeanList = doveInfoFreightTemplateExpBeanList;
    }

}
