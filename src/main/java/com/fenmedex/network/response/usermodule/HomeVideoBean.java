/*
 * Serializable video entry holding the video URL, two image references, the uploader's id and
 * nickname, a numeric status and a creation time kept as a String.
 */
package com.fenmedex.network.response.usermodule;

import java.io.Serializable;

public class HomeVideoBean implements Serializable {
    public String id;
    public String videoUrl;
    public String faceImage;
    public String userInfoId;
    public String homeImage;
    public String nickName;
    public int status;
    public String createTime;
}
