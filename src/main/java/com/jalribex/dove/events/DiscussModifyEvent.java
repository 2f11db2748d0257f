/*
 * Pairs a target id with a name, both fixed at construction and read only.
 */
package com.jalribex.dove.events;

public class DiscussModifyEvent {

    private String targetId, name;

    public DiscussModifyEvent(String targetId,String name){
        this.targetId = targetId;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getTargetId() {
        return targetId;
    }
}
