/*
 * Serializable option entry with a name, a numeric option type and a use flag.
 */
package com.fenmedex.network.response.usermodule;

import java.io.Serializable;

public class BaseOptionBean implements Serializable {
    public String name;
    public int optionType;
    public int isUse;//是否使用( 0：否；1：是）
}
