/*
 * Looks up single values in base configuration lists by matching a category or option type, and
 * returns a field of the first match. The option and notice lookups read the static
 * MainActivity.mBaseData, so it must be loaded before they are called.
 */
package com.jalribex.dove.utils;

import com.fenmedex.network.response.usermodule.BaseLinkBean;
import com.fenmedex.network.response.usermodule.BaseOptionBean;
import com.fenmedex.network.response.usermodule.BaseRuleTextBean;
import com.jalribex.dove.ui.user.MainActivity;

import java.util.ArrayList;

public class BaseDataUtils {

    /*
    获取链接地址
     */
    public static String getHtmlFromBase(ArrayList<BaseLinkBean> list,int category){
        // An unmatched category returns the empty string, and only the first matching bean counts.
        String html = "";

        for (BaseLinkBean bean: list ) {
            if (bean.category == category){
                html = bean.linkUrl;
                break;
            }
        }
        return html;
    }

    public static int getOptionFromBase(int option){
        int isuse = 0;

        // Unlike textList below, this list is not null-checked, and an unmatched option yields 0.
        for (BaseOptionBean bean: MainActivity.mBaseData.baseOptionBeanList ) {
            if (bean.optionType == option){
                isuse = bean.isUse;
                break;
            }
        }
        return isuse;
    }

    public static String getNoticeFromBase(int category){
        String html = "";

        if (MainActivity.mBaseData.textList == null){
            return "";
        }

        for (BaseRuleTextBean bean: MainActivity.mBaseData.textList ) {
            if (bean.category == category){
                html = bean.content;
                break;
            }
        }
        return html;
    }

}
