/*
 * Wraps one message string, fixed at construction and read through getMsg.
 */
package com.jalribex.dove.events;

public class AreaSelectEvent {
    private String mMsg;

    public AreaSelectEvent(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
