/*
 * Calls "list" on the "H5Location" module with a location number and an optional title.
 */
package com.fenmedex.network.request.user;

import android.text.TextUtils;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class H5LocationRequest extends BasicRequest {
    public int location;
    public String title;
    @Override
    public String getMethod() {
        return "list";
    }

    @Override
    public String getModule() {
        return "H5Location";
    }

    @Override
    public HashMap<Object, Object> getMap() {

        HashMap<Object, Object> params = new HashMap<>();
        params.put("location", location);

        // TextUtils.isEmpty covers both null and zero length, so a title is sent only when it has
        // text. Location is always sent, as 0 if unset.
        if(!TextUtils.isEmpty(title)){
            params.put("title", title);
        }
        return params;

    }
}
