/*
 * Serializable image entry: two image strings, its own id, and the owning resource's id and type.
 */
package com.fenmedex.network.response.order;

import java.io.Serializable;

public class ImgModel implements Serializable {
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
