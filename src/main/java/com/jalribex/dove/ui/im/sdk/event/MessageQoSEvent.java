package com.jalribex.dove.ui.im.sdk.event;

import java.util.ArrayList;

import net.openmob.mobileimsdk.server.protocal.Protocal;

/***
 * 消息相关事件监听器，用于解耦消息质量保证模块与外界的逻辑交互。
 */
public abstract interface MessageQoSEvent
{
	/***
	 * message质量保证机制被判定为丢失(未送达)时的回调方法。
	 * 
	 * @param lostMessages 已丢失的Message对象集合
	 */
	public abstract void messagesLost(ArrayList<Protocal> lostMessages);

	/***
	 * 某条消息被成功发送到服务器（收到了QoS应答反馈）后的回调方法。
	 * 
	 * @param messageId 质量保证期间的消息ID
	 */
	public abstract void messagesBeReceived(String messageId);
}
