/*
 * Holds a shop detail response on top of the inherited fields: merchant entries, a user type, a
 * user summary and a list of item entries. Each is private and sits behind plain accessors.
 */
package com.fenmedex.network.response.map;

import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class ShopDetailResponse extends BaseResponse {
    /**
     * items : [{"userType":88,"comments":3,"likes":88,"collects":899},{"userType":88,"comments":3,"likes":88,"collects":899}]
     * userType : 88
     * userInfo : {"faceImage":"empty/default/faceImg.png","nickName":"超级管理员","cities":1,"attention":58,"fans":0}
     */

    private ArrayList<MerchantBean> merchantInfo;
    /**
     * An int, so an unset value reads as 0, and the sample shows 88 both here and inside each
     * item.
     */
    private int userType;
    private ShopUserInfoBean userInfo;
    private ArrayList<ShopType1Bean> items;


    public ArrayList<MerchantBean> getMerchantInfo() {
        return merchantInfo;
    }

    /**
     * Keeps the given list object itself, and no copy is made.
     */
    public void setMerchantInfo(ArrayList<MerchantBean> merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public ShopUserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ShopUserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public ArrayList<ShopType1Bean> getItems() {
        return items;
    }

    public void setItems(ArrayList<ShopType1Bean> items) {
        this.items = items;
    }

}
