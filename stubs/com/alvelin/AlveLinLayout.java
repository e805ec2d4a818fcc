/*
 * Stand-in for the ad SDK's AlveLinLayout (outside code that can't be had here). The ad server is
 * not rebuilt: the layout only logs the counts and closes that ExchangeDialog reports to it.
 */
package com.alvelin;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AlveLinLayout extends FrameLayout {
	private static final String TAG = "AlveLin";

	public AlveLinLayout(Context context) {
		super(context);
	}

	/** Flags close, download and mark tell which action of the exchange dialog was taken. */
	public void countExClick(int type, String id, int close, int download, int mark) {
		Log.i(TAG, "countExClick type=" + type + " id=" + id + " close=" + close
				+ " download=" + download + " mark=" + mark);
	}

	public void closeDialog() {
		Log.i(TAG, "closeDialog");
	}
}
