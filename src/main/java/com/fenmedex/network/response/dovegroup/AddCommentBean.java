/*
 * Adds the new comment's id to the inherited base response fields.
 */
package com.fenmedex.network.response.dovegroup;

import com.fenmedex.network.response.BaseBean;

public class AddCommentBean extends BaseBean {

    /**
     * doveGroupCommentId : 1
     */

    public int doveGroupCommentId;


}
