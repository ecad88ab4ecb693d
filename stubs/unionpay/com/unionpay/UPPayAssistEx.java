package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the UnionPay SDK's entry point, which cannot be had here: it starts the SDK's pay
 * screen for the order (transaction number) and the result comes back to the caller's
 * onActivityResult with the extra "pay_result".
 */
public class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;

	public static int startPayByJAR(Activity activity, Class payActivity, String spId, String sysProvider,
			String orderInfo, String serverMode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("paydata", orderInfo);
		intent.putExtra("mode", serverMode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}
}
