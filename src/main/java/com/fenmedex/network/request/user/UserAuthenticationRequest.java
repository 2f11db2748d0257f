/*
 * Sends "userAuthentication" to the "UserInfo" module with the user id, a front and a back image
 * value, and the card id and name, all as strings.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class UserAuthenticationRequest extends BasicRequest {
    public String userInfoId;
    public String frontImage;
    public String backImage;
    public String cardId;
    public String cardName;

    @Override
    public String getMethod() {
        return "userAuthentication";
    }

    @Override
    public String getModule() {
        return "UserInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> params = new HashMap<>();
        // All five keys are put on every call with no checks, so any blank or null field is passed
        // along unchanged in the map.
        params.put("userInfoId", userInfoId);
        params.put("frontImage", frontImage);
        params.put("backImage", backImage);
        params.put("cardId", cardId);
        params.put("cardName", cardName);
        return params;
    }
}
