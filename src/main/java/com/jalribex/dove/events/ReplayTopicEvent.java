/*
 * Pairs a message string with an id, both fixed at construction and read through getters.
 */
package com.jalribex.dove.events;

public class ReplayTopicEvent {
    private String mMsg, id;

    public ReplayTopicEvent(String msg, String id) {
        this.mMsg = msg;
        this.id = id;

    }

    public String getMsg() {
        return mMsg;
    }

    public String getId() {
        return id;
    }
}
