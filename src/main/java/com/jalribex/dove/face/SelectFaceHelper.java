/*
 * Builds an emoji picker inside a given ViewGroup: a 7-column grid of single-char Unicode symbols
 * followed by a delete key. A click on a symbol passes it as a SpannableString to the registered
 * listener, and a click on the last cell reports a delete. The grid and its click handling are set
 * up once in the constructor. The listener can be set or replaced later, and clicks before that
 * are ignored.
 */
package com.jalribex.dove.face;

import android.content.Context;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 表情面板：在 toolView（一个 ViewGroup）里放一个表情网格，最后一格是删除键。
 * 表情用 Unicode 字符，且都在基本多文种平面内，一个表情只占一个 char，调用方按一个字符删除即可。
 */
public class SelectFaceHelper {

    /**
     * The array order is the grid order. Each entry is one char, so removing one character undoes
     * one symbol.
     */
    private static final String[] FACES = {
            "\u263A", // ☺
            "\u2639", // ☹
            "\u2764", // ❤
            "\u2665", // ♥
            "\u270C", // ✌
            "\u270A", // ✊
            "\u270B", // ✋
            "\u261D", // ☝
            "\u2600", // ☀
            "\u2601", // ☁
            "\u2614", // ☔
            "\u26A1", // ⚡
            "\u2744", // ❄
            "\u26C4", // ⛄
            "\u2B50", // ⭐
            "\u2728", // ✨
            "\u2615", // ☕
            "\u26BD", // ⚽
            "\u2708", // ✈
            "\u260E", // ☎
            "\u2709", // ✉
            "\u270F", // ✏
            "\u2702", // ✂
            "\u2714", // ✔
            "\u2716", // ✖
            "\u2753", // ❓
            "\u2757", // ❗
    };
    /**
     * 删除键 ⌫
     */
    private static final String DELETE = "\u232B";
    /**
     * 27 symbols plus the delete key make 28 cells, which fill exactly 4 rows of 7.
     */
    private static final int COLUMNS = 7;

    private OnFaceOprateListener mFaceOpreateListener;

    public SelectFaceHelper(Context context, View toolView) {
        // Arrays.asList gives a fixed-size list, so it is copied before the delete key is added.
        // FACES itself stays unchanged.
        final List<String> items = new ArrayList<>(Arrays.asList(FACES));
        items.add(DELETE);
        GridView gridView = new GridView(context);
        gridView.setNumColumns(COLUMNS);
        gridView.setGravity(Gravity.CENTER);
        // The stock simple_list_item_1 layout is a single TextView, which is why the cast below
        // works. Each cell is centered after the stock binding.
        gridView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setGravity(Gravity.CENTER);
                return tv;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored until a listener is set.
                if (mFaceOpreateListener == null) {
                    return;
                }
                // The last position is always the delete key because it was appended after all
                // symbols.
                if (position == items.size() - 1) {
                    mFaceOpreateListener.onFaceDeleted();
                } else {
                    mFaceOpreateListener.onFaceSelected(new SpannableString(items.get(position)));
                }
            }
        });
        ((ViewGroup) toolView).addView(gridView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces any earlier listener, and null turns click reporting off again.
     */
    public void setFaceOpreateListener(OnFaceOprateListener mFaceOpreateListener) {
        this.mFaceOpreateListener = mFaceOpreateListener;
    }

    public interface OnFaceOprateListener {
        void onFaceSelected(SpannableString spanEmojiStr);

        void onFaceDeleted();
    }
}
