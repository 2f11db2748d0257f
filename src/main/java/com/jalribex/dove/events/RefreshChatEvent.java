/*
 * Holds a package-visible refresh flag that starts false; setRefresh changes it.
 */
package com.jalribex.dove.events;

public class RefreshChatEvent {
    boolean isRefresh = false;

    public RefreshChatEvent(){

    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
