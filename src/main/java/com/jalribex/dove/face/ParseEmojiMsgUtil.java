/*
 * Returns the input text unchanged as the message to send.
 */
package com.jalribex.dove.face;

import android.content.Context;

/**
 * 表情是 Unicode 字符（见 SelectFaceHelper），输入框里的文字本身就是要发送的消息。
 */
public class ParseEmojiMsgUtil {

    public static String convertToMsg(CharSequence cs, Context mContext) {
        return cs.toString();
    }
}
