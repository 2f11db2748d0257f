/*
 * Pairs a page name with its address. Being Serializable, an H5Bean can be put into an Intent or
 * Bundle as an extra.
 */
package com.fenmedex.network.response.user;

import java.io.Serializable;

/**
 * An H5 page: its name and its address.
 */
public class H5Bean implements Serializable {
    private String name;
    private String h5;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getH5() {
        return h5;
    }

    public void setH5(String h5) {
        this.h5 = h5;
    }
}
