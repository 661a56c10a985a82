package com.pribetra.plugin.api;

import android.app.Activity;
import android.content.Intent;

/**
 * Billing stand-in for the Pribetra plug-in, which is not served. It opens the plug-in's pay screen
 * for a result, with the pay info, and answers nothing itself: that screen's answer reaches the
 * activity's onActivityResult as resultCode 4128 with the extra respCode.
 */
public class PribetraPlugin {
	public static final String ACTION_PAY = "com.pribetra.plugin.PAY";

	public static void pay(Activity activity, String payInfo) {
		activity.startActivityForResult(new Intent(ACTION_PAY).putExtra("payInfo", payInfo), 1);
	}
}
