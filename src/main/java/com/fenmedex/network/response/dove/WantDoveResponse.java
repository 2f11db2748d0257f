/*
 * Adds a nested payload object to the inherited base fields, stored and returned through one
 * accessor pair.
 */
package com.fenmedex.network.response.dove;

import com.fenmedex.network.response.BaseBean;

public class WantDoveResponse extends BaseBean {

    private WantDoveBean respData;

    public WantDoveBean getRespData() {
        return respData;
    }

    public void setRespData(WantDoveBean respData) {
        this.respData = respData;
    }
}
