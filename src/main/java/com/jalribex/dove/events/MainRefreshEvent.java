/*
 * Holds one mutable refresh flag, false until setRefresh is called.
 */
package com.jalribex.dove.events;

public class MainRefreshEvent {

    private boolean isRefresh;

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
