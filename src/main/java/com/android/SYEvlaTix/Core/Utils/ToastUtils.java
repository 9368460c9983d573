/*
 * Shows toasts from any thread, using the application context when none is given.
 */
package com.android.SYEvlaTix.Core.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.SYEvlaTix.KLApplication;

/**
 * 弹出提示信息
 */
public class ToastUtils {

	/**
	 * A main-thread handler, created on the first call from another thread and then reused.
	 */
	private static Handler sHandler;

	public static void showMessage(String msg) {
		showMessage(KLApplication.getInstance_2(), msg, Toast.LENGTH_SHORT);
	}

	public static void showMessage(int resId) {
		showMessage(KLApplication.getInstance_2(), resId);
	}

	public static void showMessage(Context context, String msg) {
		showMessage(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showMessage(Context context, int resId) {
		// The string resource is resolved on the calling thread, before any posting.
		showMessage(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	/**
	 * 在主线程显示提示；从其他线程调用时转到主线程
	 */
	public static void showMessage(final Context context, final String msg, final int duration) {
		if (context == null) {
			return;
		}
		// Comparing loopers tells whether this call is on the main thread, where the toast can be
		// shown directly.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, duration).show();
		} else {
			if (sHandler == null) {
				sHandler = new Handler(Looper.getMainLooper());
			}
			// The toast appears later, when the main thread runs this runnable.
			sHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, duration).show();
				}
			});
		}
	}
}
