/*
 * Carries the same three fields as ExemptionModel (province id, name and freight) but implements
 * neither Parcelable nor Serializable.
 */
package com.fenmedex.network.entity.dove;

/**
 * 运费模版里一个省的运费, sent with AddFreightModelRequest.
 */
public class DoveInfoTransportationBean {
    private int provinceId;
    private String provinceName;
    /**
     * Freight for the province as a double, for example 8.0; it is 0.0 until set.
     */
    private double transportationExpense;

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public double getTransportationExpense() {
        return transportationExpense;
    }

    public void setTransportationExpense(double transportationExpense) {
        this.transportationExpense = transportationExpense;
    }
}
