package com.fenmedex.network.entity.city;

/**
 * 省/市/区. inputStr (the freight typed for this province) and isChoosed are kept by the
 * no-free-shipping screen and are not sent by the server.
 */
public class CityExpBeanList {
    private long id;
    private String name;
    public String inputStr;
    public boolean isChoosed;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInputStr() {
        return inputStr;
    }
}
