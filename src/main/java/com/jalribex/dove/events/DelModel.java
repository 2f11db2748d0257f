/*
 * Holds two freight model ids, freightModelId and the current one. Both are fixed at construction
 * and read back through getters.
 */
package com.jalribex.dove.events;

public class DelModel {
    private String freightModelId;
    private String currentFreightModelId;

    public DelModel(String freightModelId, String currentFreightModelId) {
        this.freightModelId = freightModelId;
        this.currentFreightModelId = currentFreightModelId;
    }

    public String getCurrentFreightModelId() {
        return currentFreightModelId;
    }

    public String getFreightModelId() {
        return freightModelId;
    }
}
