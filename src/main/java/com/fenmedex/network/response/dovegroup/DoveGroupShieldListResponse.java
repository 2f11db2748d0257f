package com.fenmedex.network.response.dovegroup;

import com.fenmedex.network.response.BaseBean;

import java.util.ArrayList;

/**
 * Answer to DoveGroupShieldListRequest: the people a user hides their circle from.
 */
public class DoveGroupShieldListResponse extends BaseBean {

    public ArrayList<ShieldBean> doveGroupBlackExpBeanList;

    public static class ShieldBean {
        // 屏蔽记录的 id，取消屏蔽时用
        public String id;
        public String blackUserInfoId;
    }
}
