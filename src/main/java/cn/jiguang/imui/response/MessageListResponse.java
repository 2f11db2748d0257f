/*
 * Server answer holding stored chat messages as a list of MessageListBean entries.
 */
package cn.jiguang.imui.response;

import com.fenmedex.network.response.BaseBean;

import java.util.ArrayList;

public class MessageListResponse extends BaseBean {
    public ArrayList<MessageListBean> messageLogExpBeanList;
}
