package com.fenmedex.network.response.dovegroup;

import com.fenmedex.network.response.BaseBean;

import java.util.ArrayList;

/**
 * 不让看我的鸽友圈的人（DoveGroup.doveGroupBlackList）：id 是屏蔽记录的 id，取消屏蔽时用
 */
public class DoveGroupShieldListResponse extends BaseBean {

    public ArrayList<DoveGroupShieldBean> doveGroupBlackExpBeanList;

    public static class DoveGroupShieldBean {
        public int id;
        public int blackUserInfoId;
    }
}
