/*
 * LinkMovementMethod variant that tracks one touch gesture. ACTION_DOWN finds the ClickableSpan
 * under the finger and highlights it with a BackgroundColorSpan and a selection, or tints the
 * whole TextView if there is none. ACTION_UP calls the span's onClick and then clears. CANCEL, or
 * moving off the span, clears without clicking. isPassToTv is set at DOWN and decides for the
 * whole gesture whether events are consumed or left to the TextView.
 */
package com.jalribex.dove.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 评论里可点击文字的触摸处理：按下时给被按住的 ClickableSpan 加背景色，
 * 按在普通文字上时给整个 TextView 加背景色；抬起时执行点击并去掉背景。
 */
public class CircleMovementMethod extends LinkMovementMethod {

    /** 按住可点击文字时的背景色 */
    private final int clickableSpanBgColor;
    /** 按住普通文字时整条的背景色 */
    private final int textViewBgColor;
    private ClickableSpan mPressedSpan;
    private BackgroundColorSpan mBgSpan;
    /**
     * Set only at DOWN, so after moving off a span the rest of that gesture is still consumed.
     */
    private boolean isPassToTv = true;

    public CircleMovementMethod(int clickableSpanBgColor, int textViewBgColor) {
        this.clickableSpanBgColor = clickableSpanBgColor;
        this.textViewBgColor = textViewBgColor;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mPressedSpan = getPressedSpan(widget, buffer, event);
            if (mPressedSpan != null) {
                isPassToTv = false;
                mBgSpan = new BackgroundColorSpan(clickableSpanBgColor);
                // The highlight covers exactly the span's range. It is kept in mBgSpan so that
                // clearPressed removes this same object.
                buffer.setSpan(mBgSpan, buffer.getSpanStart(mPressedSpan),
                        buffer.getSpanEnd(mPressedSpan), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                Selection.setSelection(buffer, buffer.getSpanStart(mPressedSpan),
                        buffer.getSpanEnd(mPressedSpan));
            } else {
                isPassToTv = true;
                widget.setBackgroundColor(textViewBgColor);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (mPressedSpan != null) {
                // The click runs before clearing, because clearPressed sets mPressedSpan to null.
                mPressedSpan.onClick(widget);
            }
            clearPressed(widget, buffer);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            clearPressed(widget, buffer);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // 手指移出了按下的文字，取消点击
            if (mPressedSpan != null && getPressedSpan(widget, buffer, event) != mPressedSpan) {
                clearPressed(widget, buffer);
            }
        }
        // 按在普通文字上时交给 TextView 自己处理（点击、长按）
        return !isPassToTv;
    }

    private void clearPressed(TextView widget, Spannable buffer) {
        if (mBgSpan != null) {
            buffer.removeSpan(mBgSpan);
            mBgSpan = null;
        }
        mPressedSpan = null;
        // Resets the TextView tint from a plain-text press; it also runs after span presses, where
        // it has no effect.
        widget.setBackgroundColor(0x00000000);
        Selection.removeSelection(buffer);
    }

    private ClickableSpan getPressedSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // Converts view coordinates into layout coordinates: subtract the total padding, which
        // includes compound drawables, and add the scroll. Example: touch x 50, total left padding
        // 10, scrollX 0 gives layout x 40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // 点在行尾空白处不算点中
        if (x > layout.getLineWidth(line)) {
            return null;
        }
        ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
        // getSpans(off, off) returns the spans touching that offset; when spans overlap, the first
        // one returned wins.
        return spans.length > 0 ? spans[0] : null;
    }
}
