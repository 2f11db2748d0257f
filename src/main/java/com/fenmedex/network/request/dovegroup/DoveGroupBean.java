/*
 * Plain data holder for a post's fields, passed whole as the doveGroupBean parameter by
 * PublishDoveGroupRequest in this package.
 */
package com.fenmedex.network.request.dovegroup;

public class DoveGroupBean {

    public int type;
    public String userInfoId;
    public String content;
    public String videoUrl;
    public String voiceUrl;
    public String homeImage;
    public String address;
    public String doveInfoId;
    public int voiceAuthenticationSecond;
}
