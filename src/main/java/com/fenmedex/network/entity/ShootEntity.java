package com.fenmedex.network.entity;

import java.io.Serializable;

/**
 * Handed on after a payment as the "model" extra, so it is Serializable.
 */
public class ShootEntity implements Serializable {
    public String shootingId;
    public String productImage;
    public int startNum;
}
