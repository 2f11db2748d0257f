/*
 * Wraps one connection flag in a public field set at construction.
 */
package com.jalribex.dove.events;

public class MinaServiceConnectEvent {

    public boolean isConnected;

    public MinaServiceConnectEvent(boolean isConnected){
        this.isConnected = isConnected;
    }
}
