/*
 * Holds a location string and an optional city id, both fixed at construction.
 */
package com.jalribex.dove.events;

public class LocationEvent {

    private String location;

    private String cityId;

    /**
     * With this constructor cityId stays null.
     */
    public LocationEvent(String location){
        this.location = location;
    }

    public LocationEvent(String location,String cityId){
        this.location = location;
        this.cityId = cityId;
    }

    public String getLocation() {
        return location;
    }

    public String getCityId() {
        return cityId;
    }
}
