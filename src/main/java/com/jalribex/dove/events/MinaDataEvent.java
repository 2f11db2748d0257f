/*
 * Wraps one data string in a public field set at construction.
 */
package com.jalribex.dove.events;

public class MinaDataEvent {
    public String data;

    public MinaDataEvent(String data){
        this.data = data;
    }
}
