/*
 * Keeps one toast on screen at a time through a static field, cancelling the earlier one, and
 * hides each after the given number of milliseconds.
 */
package com.ixrotix.activity.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A toast shown for a given time; a new one replaces the one still showing, so countdown ticks do
 * not queue up.
 */
public class CustomToast {

	private static Toast toast;

	public static void showToast(Context context, String text, int duration) {
		if (toast != null) {
			toast.cancel();
		}
		// Made with the application context so the toast does not hold the caller's activity; the
		// local copy lets the delayed cancel reach this toast even after the field points to a
		// newer one.
		final Toast shown = toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
		shown.show();
		// postDelayed counts duration in milliseconds; since the toast is made LENGTH_LONG, this
		// cancel can only shorten it, never extend it.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				shown.cancel();
			}
		}, duration);
	}
}
