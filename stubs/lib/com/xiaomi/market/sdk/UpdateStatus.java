// Stand-in for the Xiaomi market update SDK: only what this app calls, written from its calls.
package com.xiaomi.market.sdk;

public class UpdateStatus {
    public static final int STATUS_UPDATE = 0;
    public static final int STATUS_NO_UPDATE = 1;
}
