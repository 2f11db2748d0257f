/*
 * Holds one package-visible refresh flag, false until setRefresh is called.
 */
package com.jalribex.dove.events;

public class OrderRefreshEvent {
    boolean isRefresh;

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
