package com.fenmedex.network.response.user;

import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

/**
 * The app's H5 pages, each found by its name.
 */
public class GetH5Response extends BaseResponse {
    private ArrayList<H5Bean> items;

    public ArrayList<H5Bean> getItems() {
        return items;
    }

    public void setItems(ArrayList<H5Bean> items) {
        this.items = items;
    }
}
