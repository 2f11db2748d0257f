package com.fenmedex.utils.util;

/**
 * 取名称的拼写，供 A-Z 分组排序用（调用方取首字母大写，非 A-Z 的归入 "#"）。
 * 工程里没有拼音库：字母原样返回，汉字等其他字符也原样保留，所以以汉字开头的名称都归入 "#"。
 */
public class CharacterParser {

    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    public String getSelling(String chs) {
        return chs;
    }
}
