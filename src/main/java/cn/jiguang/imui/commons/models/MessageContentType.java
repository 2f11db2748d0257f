/*
 * Integer codes for six message content kinds, numbered 0 to 5 without gaps.
 */
package cn.jiguang.imui.commons.models;

public class MessageContentType {
    public static final int TEXT = 0;
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;
    public static final int SHOP = 4;
    public static final int EMOTICON = 5;
}
