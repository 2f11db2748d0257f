/*
 * Holds three agreement texts, for release, user and payment, as Strings that are set and read
 * through plain accessors.
 */
package com.fenmedex.network.response.user;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class shape, so adding or removing
 * a field makes earlier serialized copies fail to load.
 */
public class Protocol implements Serializable {
    /*
    发布协议
     */
    private String releaseProtocol;

    /*
    用户协议
     */
    private String userProtocol;
    /*
    支付协议
     */
    private String payProtocol;

    public String getReleaseProtocol() {
        return releaseProtocol;
    }

    public void setReleaseProtocol(String releaseProtocol) {
        this.releaseProtocol = releaseProtocol;
    }

    public String getUserProtocol() {
        return userProtocol;
    }

    public void setUserProtocol(String userProtocol) {
        this.userProtocol = userProtocol;
    }

    public String getPayProtocol() {
        return payProtocol;
    }

    public void setPayProtocol(String payProtocol) {
        this.payProtocol = payProtocol;
    }
}
