/*
 * Plain data holder for one user address, passed whole inside the AddAddress and UpdateAddress
 * parameter maps.
 */
package com.fenmedex.network.request.user;

public class AddressBean {
    public int id;

    public int userInfoId;

    public int isDefault;

    public String name;

    public String mobile;

    public int provinceId;

    public int cityId;

    public int districtId;

    public String address;

}
