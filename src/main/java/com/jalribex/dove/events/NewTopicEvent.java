/*
 * Wraps one show flag, fixed at construction.
 */
package com.jalribex.dove.events;

public class NewTopicEvent {
    private boolean isShow;

    public NewTopicEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}
