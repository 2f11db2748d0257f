/*
 * Plain entry with public fields for a URL, an id, a show flag, content and a type.
 */
package com.fenmedex.network.response.usermodule;

public class H5Bean {
    public String h5Url;
    public int id;
    public int isShow;
    public String content;
    public int type;
}
