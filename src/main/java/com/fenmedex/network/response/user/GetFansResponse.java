/*
 * Carries a list of UserEntity records under the name userFriendExpBeanList, on top of the shared
 * BaseBean fields.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.entity.UserEntity;
import com.fenmedex.network.response.BaseBean;

import java.util.ArrayList;

public class GetFansResponse extends BaseBean {


    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    private ArrayList<UserEntity> userFriendExpBeanList;

    public ArrayList<UserEntity> getUserFriendExpBeanList() {
        return userFriendExpBeanList;
    }

    public void setUserFriendExpBeanList(ArrayList<UserEntity> userFriendExpBeanList) {
        this.userFriendExpBeanList = userFriendExpBeanList;
    }
}
