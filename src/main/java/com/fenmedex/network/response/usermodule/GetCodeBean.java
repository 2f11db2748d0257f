/*
 * Result holder with a response code, a description and a message id, all public Strings.
 */
package com.fenmedex.network.response.usermodule;

public class GetCodeBean {
    public String procRespCode;
    public String procRespDesc;
    public String procMsgId;
}
