/*
 * Result of adding a freight template: the code, its text and the new template id.
 */
package com.fenmedex.network.response.order;

public class AddFreightResponse {

    /**
     * procRespCode : 0000
     * procRespDesc : 请求成功
     * freightTemplateId : 51
     */

    public String procRespCode;
    public String procRespDesc;
    public int freightTemplateId;

}
