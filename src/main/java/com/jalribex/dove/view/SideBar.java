/*
 * Vertical strip of 27 labels, A to Z and #, each in an equal-height cell. dispatchTouchEvent maps
 * the finger's y position to a label index. Whenever the index changes to a valid one, it notifies
 * the listener, shows the letter in the optional TextView and redraws with that label highlighted.
 * UP or CANCEL clears the highlight and background and hides the TextView.
 */
package com.jalribex.dove.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条（A-Z、#）：手指按住或滑过某个字母时回调 onTouchingLetterChanged，
 * 并在 setTextView 传入的 TextView 上放大显示这个字母，松手后隐藏。
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /** 当前按住的字母下标，-1 为没有按住 */
    private int choose = -1;
    private final Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 按住字母时用来放大显示字母的 TextView
     */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a 540-pixel view gives 20-pixel cells, and any leftover pixels stay
        // unused at the bottom.
        int singleHeight = height / LETTERS.length;
        // 12sp converted to pixels with scaledDensity, so the size follows the user's font scale.
        float textSize = 12 * getResources().getDisplayMetrics().scaledDensity;
        for (int i = 0; i < LETTERS.length; i++) {
            // The paint is reset for each label and every setting applied again, because only the
            // color differs between labels.
            paint.reset();
            paint.setColor(i == choose ? 0xff3399ff : 0xff666666);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            // 每个字母在自己的格子里水平居中
            float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // The text baseline sits at the bottom of cell i: with 20-pixel cells, cell 0 has its
            // baseline at 20.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        // 按下位置占总高度的比例对应字母下标
        final int c = (int) (y / getHeight() * LETTERS.length);

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(0x00000000);
            choose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else {
            setBackgroundColor(0x22000000);
            // While the finger stays in the same cell, nothing is reported again. An index of 27
            // or more, from below the bar, only keeps the background tint.
            if (oldChoose != c && c >= 0 && c < LETTERS.length) {
                if (onTouchingLetterChangedListener != null) {
                    onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
                }
                if (mTextDialog != null) {
                    mTextDialog.setText(LETTERS[c]);
                    mTextDialog.setVisibility(View.VISIBLE);
                }
                choose = c;
                invalidate();
            }
        }
        // Returning true keeps the whole gesture in this view, so MOVE and UP still arrive after
        // the finger leaves it.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
