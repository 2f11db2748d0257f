/*
 * Holds only a city's name, through a plain getter and setter.
 */
package com.fenmedex.network.entity;

public class CityModel {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
