/*
 * Holds one shipping address as private fields, each with a plain getter and setter. The region is
 * kept twice, as province, city and district ids and as their names, and nothing here keeps the
 * two in step. Being Serializable, the whole object can travel inside an Intent between screens.
 */
package com.fenmedex.network.entity;

import java.io.Serializable;

/**
 * 收货地址. Passed between the address screens as the "address" extra, so it is Serializable.
 */
public class Address implements Serializable {
    /**
     * Server-side id of the address; it is 0 until set, since int fields default to zero.
     */
    private int id;
    private String name;
    private String mobile;
    /**
     * provinceId, cityId and districtId pair with provinceName, cityName and districtName; each
     * setter changes only its own field, so a caller changing the region must set both the id and
     * the name.
     */
    private int provinceId;
    private int cityId;
    private int districtId;
    private String provinceName;
    private String cityName;
    private String districtName;
    /**
     * The rest of the address after province, city and district, held as free text.
     */
    private String address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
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
