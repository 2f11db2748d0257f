/*
 * Makes the status bar translucent and controls whether an activity's root layout is padded clear
 * of it. Lollipop and later get a tinted, see-through bar drawn by the window, while KitKat falls
 * back to the translucent-status flag. Both calls find the layout through the first child of
 * android.R.id.content, so they only take effect after setContentView.
 */
package com.fenmedex.widget.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏样式：半透明状态栏，内容是否让出状态栏的高度。
 */
public class StatusBarUtil {

    /**
     * 半透明状态栏，界面内容默认从状态栏下方开始（需在 setContentView 之后调用）
     */
    public static void setHalfTransparent(Activity activity) {
        Window window = activity.getWindow();
        // From Lollipop on, the translucent flag is cleared so the window paints the bar itself.
        // The layout flags let content extend beneath the bar, and then the bar gets its tint
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.parseColor("#33000000"));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // With content now allowed under the bar, turning fitsSystemWindows on pads the root
        // layout by the status bar height again.
        setFitSystemWindow(true, activity);
    }

    /**
     * @param fitSystemWindow false 时内容延伸到状态栏下面（顶部是大图的界面）
     */
    public static void setFitSystemWindow(boolean fitSystemWindow, Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The first child of the content frame is the view passed to setContentView. It is null if
        // no content has been set yet, and then nothing happens.
        View root = content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(fitSystemWindow);
            // Changing the flag alone does not re-pad the view; insets have to be dispatched
            // again, with requestApplyInsets from API 20 and the older call below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                root.requestApplyInsets();
            } else {
                root.requestFitSystemWindows();
            }
        }
    }
}
