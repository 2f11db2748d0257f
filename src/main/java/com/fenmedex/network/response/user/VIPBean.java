/*
 * Holds one membership offer's id, name and price. price is a String, so a value such as "9.90"
 * must be parsed before any arithmetic.
 */
package com.fenmedex.network.response.user;

/**
 * vip数据: one membership offer of GetVIPResponse.
 */
public class VIPBean {
    private String id;
    private String name;
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
