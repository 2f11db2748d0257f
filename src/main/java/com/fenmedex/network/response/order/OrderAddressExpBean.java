/*
 * Holds an order's delivery contact and address, split into province, city, district and address
 * parts. Each part is a private String with a getter and setter.
 */
package com.fenmedex.network.response.order;

/**
 * 订单的收货地址.
 */
public class OrderAddressExpBean {
    private String name;
    private String mobile;
    private String provinceName;
    private String cityName;
    private String districtName;
    /**
     * Kept apart from the three area names, so a one-line address has to be joined from
     * provinceName, cityName, districtName and this field. Any of the four is null when absent.
     */
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
