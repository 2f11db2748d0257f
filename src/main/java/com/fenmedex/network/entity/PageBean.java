/*
 * Holds the paging for one request: the page size, the page number and a parameter map, each
 * behind plain accessors.
 */
package com.fenmedex.network.entity;

import java.util.HashMap;

/**
 * 请求的分页信息，pd 里放业务参数。
 */
public class PageBean {
    /**
     * Starts as an empty map, so getPd() returns a usable map until setPd replaces it, possibly
     * with null.
     */
    private HashMap<Object, Object> pd = new HashMap<>();
    /**
     * showCount and currentPage are 0 until set.
     */
    private int showCount;
    private int currentPage;

    public HashMap<Object, Object> getPd() {
        return pd;
    }

    public void setPd(HashMap<Object, Object> pd) {
        this.pd = pd;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
