package com.fenmedex.network.entity.dove;

import java.util.List;

/**
 * A sub-class of a dove class; the leaf's id is the doveClassId a dove is published with.
 */
public class Items {
    private int id;
    private String name;
    private List<Items> items;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Items> getItems() {
        return items;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }
}
