// Stand-in for Android-PickerView 4: only what this app calls, written from its calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** 三级分别选中的位置；没有的级别为 0 */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
