/*
 * Serializable visit record with ids, userInfoId and toUserInfoId, the nickname, image, sex and
 * birthday shown for it, and a creation time kept as a String.
 */
package com.fenmedex.network.response.usermodule;

import java.io.Serializable;

public class VisitorInfoBean implements Serializable {
        public String id;
        public String userInfoId;
        public String nickName;
        public String faceImage;
        public int sex;
        public String birthday;
        public String createTime;
        public String toUserInfoId;
}
