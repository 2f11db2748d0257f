/*
 * Serializable version record holding separate iOS and Android version strings plus a description.
 */
package com.fenmedex.network.response.usermodule;

import java.io.Serializable;

public class BaseVersionBean implements Serializable {
    public String iosVersion;
    public String androidVersion;
    public String versionDesc;
}
