/*
 * Holds the notice texts in informList, which stays null when absent.
 */
package com.fenmedex.network.response.dove;

import com.fenmedex.network.response.BaseBean;

import java.util.ArrayList;

/**
 * 首页滚动公告: the notices' texts.
 */
public class TvBannerResponse extends BaseBean {
    public ArrayList<String> informList;
}
