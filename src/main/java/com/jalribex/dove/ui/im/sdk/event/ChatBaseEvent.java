/*
 * Callbacks for chat login, carrying a user id, and for a closed link, carrying an error code.
 */
package com.jalribex.dove.ui.im.sdk.event;

public abstract interface ChatBaseEvent
{
	public abstract void onLoginMessage(int dwUserId);

	public abstract void onLinkCloseMessage(int dwErrorCode);
}
