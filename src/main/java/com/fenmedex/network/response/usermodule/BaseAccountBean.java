/*
 * Serializable account entry whose public fields hold its name, content text, star level, amount,
 * state, category, and member and checked flags.
 */
package com.fenmedex.network.response.usermodule;

import java.io.Serializable;

public class BaseAccountBean implements Serializable{
    public String name;
    public String content;
    public int starLevel;
    public int amount;
    public int state;
    public boolean isMember;
    public boolean isChecked;
    public int category;
}
