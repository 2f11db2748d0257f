/*
 * Holds a list's paging state as sent by the server: the page size, the current page, the page
 * count and the total result count.
 */
package com.fenmedex.network.entity.dove;

import java.io.Serializable;

/**
 * 分页信息 returned with a list. DoveDetailBean is Serializable, so this is too.
 */
public class Page implements Serializable {
    private int showCount;
    private int currentPage;
    /**
     * totalPage and totalResult are stored as received; nothing here derives either one from the
     * other or from showCount.
     */
    private int totalPage;
    private int totalResult;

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

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalResult() {
        return totalResult;
    }

    public void setTotalResult(int totalResult) {
        this.totalResult = totalResult;
    }
}
