package com.fenmedex.network.entity;

/**
 * A place found by the map search: its name as title, its province, city and street as content.
 */
public class LocationEntity {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
