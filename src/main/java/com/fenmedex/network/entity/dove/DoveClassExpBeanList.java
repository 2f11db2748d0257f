/*
 * Top level of a dove category tree, giving the id, name and icon through plain accessors.
 */
package com.fenmedex.network.entity.dove;

import java.util.List;

/**
 * 鸽子分类 (first level) with its sub-classes in items; each sub-class holds its own items.
 */
public class DoveClassExpBeanList {
    private int id;
    private String name;
    /**
     * Icon address for this top-level class; the sub-class Items carry no icon field.
     */
    private String icon;
    /**
     * Null until set, and each Items node may also hold null items, so code walking the tree must
     * check at every level.
     */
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<Items> getItems() {
        return items;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }
}
