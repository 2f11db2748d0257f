package com.fenmedex.network.response.order;

public class ImgModel {
    /**
     * id : 41
     * resourceId : 12
     * resourceType : 1
     */

    public String image;
    public String imageOss;
    public int id;
    public int resourceId;
    public int resourceType;

}
