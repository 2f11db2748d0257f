/*
 * Wraps one reply flag, fixed at construction and read through HasReplay.
 */
package com.jalribex.dove.events;

public class ReplayEvent {

    private boolean hasReplay;//是否有新回复

    public ReplayEvent(boolean hasReplay) {
        this.hasReplay = hasReplay;
    }

    public boolean HasReplay() {
        return hasReplay;
    }
}
