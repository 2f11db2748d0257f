/*
 * Serializable comment record for an order, holding the text, three scores and several ids. The
 * scores are boxed Float and orderUserInfoId is a boxed Long, so each can be null, while
 * UserEvaBean keeps similar values as int fields that default to 0.
 */
package com.fenmedex.network.response.usermodule;

import java.io.Serializable;

public class EveInfoBean implements Serializable {
        public String createDate;
        public String id;
        public String orderNo;
        public Long orderUserInfoId;
        public String commentContent;
        public Float userScore;
        public Float productScore;
        public Float logisticsScore;
        public String userInfoId;
}
