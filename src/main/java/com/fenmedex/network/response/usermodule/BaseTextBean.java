/*
 * Serializable wrapper around a single text field, doveAuctionInfoText.
 */
package com.fenmedex.network.response.usermodule;

import java.io.Serializable;

public class BaseTextBean implements Serializable{

    public String doveAuctionInfoText;
}
