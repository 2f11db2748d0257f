/*
 * Serializable link entry with a display name, a target URL, a category number and a homeImage
 * string.
 */
package com.fenmedex.network.response.usermodule;

import java.io.Serializable;

public class BaseLinkBean implements Serializable {

    public String name;
    public String linkUrl;
    public int category;
    public String homeImage;
}
