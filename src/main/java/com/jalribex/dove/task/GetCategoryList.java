/*
 * Builds the query parameters for the item_skill action: city, industry, type, sort order, version
 * and paging. The stored latitude and longitude are added only when sort equals 1. GetListListener
 * declares a success callback that takes a JSONObject and a failure callback.
 */
package com.jalribex.dove.task;

import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.jalribex.dove.utils.CommonUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取技能列表
 */

public class GetCategoryList {
    public static void GetList(String cityId, final int page, String industryId, String sortValue, int sort, final GetListListener listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cityId", cityId);
        // page is a zero-based page index turned into a row offset with a fixed page size of 20;
        // for example, page 2 sends "40".
        map.put("page", String.valueOf(page * 20));
        map.put("pageSize", String.valueOf(20));
        map.put("industryId", industryId);
        map.put("type", sortValue);
        map.put("version", "V4");
        map.put("sortType", String.valueOf(sort));
        if (sort == 1) {
            map.put("lat", CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
            map.put("lng", CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
        }
        map.put("act", "item_skill");
    }

    public interface GetListListener {
        public void onSuccess(JSONObject json);

        public void onFailed();
    }


}
