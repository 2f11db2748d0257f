/*
 * Exposes one static method that takes a context and a target user id.
 */
package com.jalribex.dove.utils;

import android.content.Context;

public class AddFriendMessageUtil {
    public static void sendMessageRequest(Context mContext, String toId) {
    }
}
