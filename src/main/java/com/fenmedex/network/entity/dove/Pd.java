/*
 * Holds one int doveInfoId behind a getter and setter; unlike the other dove classes, it does not
 * implement Serializable.
 */
package com.fenmedex.network.entity.dove;

public class Pd {
    private int doveInfoId;
    public void setDoveInfoId(int doveInfoId) {
        this.doveInfoId = doveInfoId;
    }
    public int getDoveInfoId() {
        return doveInfoId;
    }

}
