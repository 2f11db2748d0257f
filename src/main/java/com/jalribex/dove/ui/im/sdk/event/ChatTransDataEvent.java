/*
 * Callbacks for a transferred message, with its fingerprint, sender, receiver and type, or for an
 * error with code and text.
 */
package com.jalribex.dove.ui.im.sdk.event;

public abstract interface ChatTransDataEvent
{
	public abstract void onTransBuffer(String Fingerprint ,String sendUserId,String recvUserId, int dwType);

	public abstract void onErrorResponse(int dwErrorCode, String sErrorMsg);
}
