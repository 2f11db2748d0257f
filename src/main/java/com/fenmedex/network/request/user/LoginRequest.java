/*
 * Sends "userLogin" to the "UserInfo" module with the user name and password plus device details.
 * The device details are read from DeviceInfoUtils each time getMap runs, not when the object is
 * built.
 */
package com.fenmedex.network.request.user;

import android.text.TextUtils;

import com.fenmedex.network.request.BasicRequest;
import com.fenmedex.utils.util.DeviceInfoUtils;

import java.util.HashMap;

public class LoginRequest extends BasicRequest {
    public String userName;
    public String passWord;
    public String systemCategory;
    public String uuid;
    /**
     * 设备品牌
     */
    public String phoneBrand;
    /**
     * 设备型号
     */
    public String phoneModel;
    /**
     * 型统版本
     */
    public String systemVersion;

    @Override
    public String getMethod() {
        return "userLogin";
    }

    @Override
    public String getModule() {
        return "UserInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("userName", userName);
        params.put("passWord", passWord);
        // The platform is the fixed literal "android" on every call.
        params.put("systemCategory", "android");
        // A null or zero-length uuid leaves the key out entirely instead of sending an empty
        // value.
        if(!TextUtils.isEmpty(uuid)){
            params.put("uuid", uuid);
        }
        // The brand entry joins two device values with two spaces between them.
        params.put("phoneBrand", DeviceInfoUtils.getDeviceDevice() + "  " + DeviceInfoUtils.getDeviceBrand());
        params.put("phoneModel",DeviceInfoUtils.getDeviceModel());
        params.put("systemVersion",DeviceInfoUtils.getDeviceAndroidVersion());
        return params;

    }

}
