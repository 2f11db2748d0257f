/*
 * Wraps the envelope with a list of auth-info images under item. item stays null when the server
 * sends no list.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class GetAuthInfoResponse extends BaseResponse {
    private ArrayList<AuthInfoBean> item;

    public ArrayList<AuthInfoBean> getItem() {
        return item;
    }

    public void setItem(ArrayList<AuthInfoBean> item) {
        this.item = item;
    }
}
