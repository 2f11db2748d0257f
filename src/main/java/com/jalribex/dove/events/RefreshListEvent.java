/*
 * Holds a package-visible refresh flag that starts false; setRefresh changes it.
 */
package com.jalribex.dove.events;

public class RefreshListEvent {
    boolean isRefresh = false;

    public RefreshListEvent(){

    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
