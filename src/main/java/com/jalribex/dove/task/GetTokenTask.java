/*
 * Builds a parameter map for the item_token action carrying the given user id.
 */
package com.jalribex.dove.task;

import java.util.HashMap;

/**
 * 获取用户token
 */

public class GetTokenTask {
    public static void getToken(String userId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("act", "item_token");
    }
}
