// Stand-in for the Xiaomi market update SDK: only what this app calls, written from its calls.
package com.xiaomi.market.sdk;

public class UpdateResponse {
    /** 应用商店里的版本名 */
    public String versionName;
}
