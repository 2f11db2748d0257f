/*
 * Converts dp values to pixels and reads the screen width in pixels, both from the display metrics
 * of the given resources or context.
 */
package com.fenmedex.utils.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class WindowUtil {

    /**
     * dp 转 px
     */
    public static int dp2px(Resources resources, int dp) {
        // applyDimension returns a float and the cast truncates it: 3 dp at density 1.5 gives 4.5,
        // so 4 px, where UiOps.dip2px rounds to 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
