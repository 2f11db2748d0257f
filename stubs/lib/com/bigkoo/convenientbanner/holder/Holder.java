// Stand-in for ConvenientBanner: only what this app calls, written from its calls.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/** 一页 banner：createView 建页面，UpdateUI 填入该页的数据 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
