/*
 * hide dismisses the soft keyboard using the focused view's window token. resetInputHeight adds a
 * global-layout listener that shifts a bottom input bar up by exactly the height the keyboard
 * covers. Each resetInputHeight call registers another listener on the decor view.
 */
package com.fenmedex.utils.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {

    /**
     * 收起软键盘
     */
    public static void hide(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view's token still identifies the window.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 软键盘弹出时把底部的输入栏 inputView 上移到键盘上方，收起时还原。
     */
    public static void resetInputHeight(Activity activity, final View inputView) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int[] location = new int[2];
                inputView.getLocationOnScreen(location);
                // 不算已有的位移时输入栏底部超出可见区域（被键盘挡住）的高度
                int bottom = location[1] - (int) inputView.getTranslationY() + inputView.getHeight();
                int covered = bottom - rect.bottom;
                // Once the keyboard hides, covered is no longer positive and the translation
                // resets to 0.
                inputView.setTranslationY(covered > 0 ? -covered : 0);
            }
        });
    }
}
