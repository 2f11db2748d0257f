/*
 * Holds a portrait string and two flags, show and reply, all fixed at construction. The shorter
 * constructors leave any flag they skip false.
 */
package com.jalribex.dove.events;

public class NewFindEvent {

    private boolean isShow, isReply;
    private String portrait;

    public NewFindEvent(boolean isShow, boolean isReply, String portrait){
        this.isShow = isShow;
        this.isReply = isReply;
        this.portrait = portrait;
    }

    /**
     * Example: NewFindEvent("p") gives isShow false, isReply false and portrait "p".
     */
    public NewFindEvent(String portrait){
        this.portrait = portrait;
    }

    public NewFindEvent(boolean isShow, String portrait) {
        this.isShow = isShow;
        this.portrait = portrait;
    }

    public String getPortrait() {
        return portrait;
    }

    public boolean isShow() {
        return isShow;
    }

    public boolean isReply() {
        return isReply;
    }
}
