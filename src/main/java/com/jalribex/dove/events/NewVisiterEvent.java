/*
 * Wraps one flag, fixed at construction and read through HasVisiter.
 */
package com.jalribex.dove.events;

/**
 * 新的访客事件
 */
public class NewVisiterEvent {

    private boolean hasVisiter;//是否有新访客

    public NewVisiterEvent(boolean isNew){
        this.hasVisiter = isNew;
    }

    public boolean HasVisiter(){
        return hasVisiter;
    }
}
