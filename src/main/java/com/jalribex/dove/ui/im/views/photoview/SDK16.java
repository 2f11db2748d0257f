/*
 * Static helper that hands a Runnable to View.postOnAnimation, so it runs on the view's next
 * animation frame.
 */
package com.jalribex.dove.ui.im.views.photoview;

import android.view.View;

public class SDK16
{
	public static void postOnAnimation(View view, Runnable runnable)
	{
		view.postOnAnimation(runnable);
	}
}
