/*
 * Assembles the parameters for the default_address action: the action name and the member id kept
 * in shared preferences. GetAddressListener declares an onSuccess that receives an Address, and an
 * onFailed.
 */
package com.jalribex.dove.task;

import com.fenmedex.network.entity.Address;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.jalribex.dove.utils.CommonUtils;

import java.util.HashMap;

public class GetDefaultAddressTask {
    public GetDefaultAddressTask() {
    }

    public static void GetDefaultAddress(final GetAddressListener listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("act", "default_address");
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
    }

    public interface GetAddressListener {
        public void onSuccess(Address address);

        public void onFailed();
    }
}
