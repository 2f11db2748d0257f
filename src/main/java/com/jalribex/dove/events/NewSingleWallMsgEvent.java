/*
 * Has no fields, so an instance stands only for its type.
 */
package com.jalribex.dove.events;

public class NewSingleWallMsgEvent {

    public NewSingleWallMsgEvent() {

    }
}
