package com.fenmedex.widget.dialog;

/**
 * 对话框按钮的点击回调，type 表示点的是哪个按钮（如 PromptUtil.TYPE_OK / TYPE_CANCEL）。
 */
public interface DialogClickListener {
    void onClick(int type);
}
