// Stand-in for Android-PickerView 4: only what this app calls, written from its calls.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * 条件选择：用列表对话框逐级选，一级选完再弹二级（若有），最后把各级位置交给监听器。
 */
public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<? extends T> options1Items;
    private List<? extends List<? extends T>> options2Items;
    private List<? extends List<? extends List<? extends T>>> options3Items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<? extends T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items,
                          List<? extends List<? extends List<? extends T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    /** 一级为空时没什么可选，不弹 */
    public void show() {
        if (options1Items == null || options1Items.isEmpty()) {
            return;
        }
        choose(options1Items, new OnChosen() {
            @Override
            public void chosen(final int options1) {
                List<? extends T> level2 = options2Items == null ? null : options2Items.get(options1);
                choose(level2, new OnChosen() {
                    @Override
                    public void chosen(final int options2) {
                        List<? extends T> level3 = options3Items == null || options3Items.get(options1).isEmpty()
                                ? null : options3Items.get(options1).get(options2);
                        choose(level3, new OnChosen() {
                            @Override
                            public void chosen(int options3) {
                                // Unlike the library, which shows every level as a wheel in one
                                // dialog and passes on the view given to show, this stub asks for
                                // one level per list dialog and always passes null as v.
                                listener.onOptionsSelect(options1, options2, options3, null);
                            }
                        });
                    }
                });
            }
        });
    }

    /** 没有这一级（或这一级为空）时直接以 0 往下走 */
    private void choose(List<? extends T> items, final OnChosen onChosen) {
        if (items == null || items.isEmpty()) {
            onChosen.chosen(0);
            return;
        }
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(context)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onChosen.chosen(which);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private interface OnChosen {
        void chosen(int position);
    }
}
