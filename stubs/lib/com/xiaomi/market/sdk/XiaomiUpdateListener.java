// Stand-in for the Xiaomi market update SDK: only what this app calls, written from its calls.
package com.xiaomi.market.sdk;

public interface XiaomiUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
