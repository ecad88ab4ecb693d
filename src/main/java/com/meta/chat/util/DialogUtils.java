/*
 * Shows a confirm dialog titled 提示 whose 确定 button calls the callback and whose 取消 button only
 * closes it.
 */
package com.meta.chat.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * A prompt whose OK runs the callback.
 */
public class DialogUtils {

	public static void showDialog(Context context, String message, final Handler.Callback callback) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The callback gets a null Message, so it must not read its argument.
						callback.handleMessage(null);
					}
				}).setNegativeButton("取消", null).show();
	}
}
