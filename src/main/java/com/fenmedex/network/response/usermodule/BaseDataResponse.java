/*
 * Gathers several lists and single objects from one response on top of BaseBean. textList and
 * baseTextBeanList both hold BaseRuleTextBean, and baseLinkBeanList and homeLinkList both hold
 * BaseLinkBean, so only the field name tells these lists apart.
 */
package com.fenmedex.network.response.usermodule;

import com.fenmedex.network.response.BaseBean;

import java.util.ArrayList;

public class BaseDataResponse extends BaseBean{
    public ArrayList<BaseRuleTextBean> textList;
    public ArrayList<BaseLinkBean> baseLinkBeanList;
    public ArrayList<BaseRuleTextBean> baseTextBeanList;
    public ArrayList<BaseLinkBean> homeLinkList;
    public BaseTextBean baseTextBean;
    public ArrayList<BaseAccountBean> baseAccountBeanList;
    public ArrayList<BaseOptionBean> baseOptionBeanList;
    public BaseVersionBean baseVersionBean;
    public BaseParamOssBean baseParamOssBean;
}
