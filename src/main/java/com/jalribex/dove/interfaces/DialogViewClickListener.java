/*
 * Lets a dialog tell its host which of its buttons was pressed, through one method with an int.
 */
package com.jalribex.dove.interfaces;

/**
 * 对话框按钮的点击回调，type 表示点的是哪个按钮。
 */
public interface DialogViewClickListener {
    void OnClickListener(int type);
}
