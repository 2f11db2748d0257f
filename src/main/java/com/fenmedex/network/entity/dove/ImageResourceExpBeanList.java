/*
 * One image entry holding an id, two image strings, a resource id and a resource type, each behind
 * a private field with a getter and setter.
 */
package com.fenmedex.network.entity.dove;

import java.io.Serializable;

public class ImageResourceExpBeanList implements Serializable {

    private int id;
    private String image;
     /**
      * imageOss is kept apart from image; each is set separately, and nothing here fills one from
      * the other.
      */
     private String imageOss;
    public String getImageOss() {
        return imageOss;
    }

    public void setImageOss(String imageOss) {
        this.imageOss = imageOss;
    }
    private int resourceId;
    private int resourceType;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public int getResourceType() {
        return resourceType;
    }


}
