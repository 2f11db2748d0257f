/*
 * Serializable text entry that pairs a name and a category number with its content string.
 */
package com.fenmedex.network.response.usermodule;

import java.io.Serializable;

public class BaseRuleTextBean implements Serializable {
    public String name;
    public int category;
    public String content;
}
