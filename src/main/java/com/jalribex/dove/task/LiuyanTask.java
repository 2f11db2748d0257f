/*
 * Groups three static operations, liuyan, DelLiuyan and GetLiuyan, each with its own listener
 * interface holding success and failure callbacks. GetLiuyan's success callback receives a
 * JSONObject, and GetLiuyan assembles the item_remark parameters for one skill and one user.
 */
package com.jalribex.dove.task;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

public class LiuyanTask {

    public static void liuyan(final Context context, String toId, String remark, String remarkType, String skillId, LiuyanListener liuyanListener) {

    }

    public static void DelLiuyan(Context context, String remarkId, DelLiuyanListener liuyanListener) {

    }

    public static void GetLiuyan(String skillId, String userId, GetLiuyanListener liuyanListener) {


        HashMap<String, String> map = new HashMap<String, String>();
        map.put("act", "item_remark");
        // Always asks for offset 0 with up to 30 rows, so only the first 30 entries can be
        // requested.
        map.put("page", "0");
        map.put("pageSize", "30");
        map.put("skillId", skillId);
        map.put("userId", userId);
    }

    public interface LiuyanListener {

        public void onSuccess();

        public void onFailed();
    }

    public interface DelLiuyanListener {

        public void onSuccess();

        public void onFailed();
    }

    public interface GetLiuyanListener {

        public void onSuccess(JSONObject JO);

        public void onFailed();
    }
}
