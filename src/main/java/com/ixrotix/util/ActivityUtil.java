/*
 * Gathers helpers used by several screens: placing a Baidu banner in a layout, deleting old cache
 * files, clearing WebView cookies, copying ad-view counters to external storage, and two dialogs
 * built with CustomDialog. None keeps state of its own; banner ids come from Constants and the
 * counters from preferences "seead".
 */
package com.ixrotix.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;

import com.baidu.mobads.AdView;
import com.ixrotix.activity.common.CustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Properties;

/**
 * Banners, cache and cookies, and the dialogs that several screens share.
 */
public class ActivityUtil {

	/**
	 * Puts one Baidu banner into the LinearLayout with the given id.
	 */
	public static void show_baidu_banner(Activity activity, int layoutId, int flag) {
		// The app id and secret from Constants are set on every call, before a new AdView is
		// built.
		AdView.setAppSid(activity, Constants.public_banner_baidu_id);
		AdView.setAppSec(activity, Constants.public_banner_baidu_sec);
		LinearLayout layout = (LinearLayout) activity.findViewById(layoutId);
		// Old views are removed first, so a repeated call leaves one banner rather than a stack.
		layout.removeAllViews();
		layout.addView(new AdView(activity));
	}

	/**
	 * The banner at the bottom of a page; it is a Baidu banner, as on the sign-in page.
	 */
	public static void show_banner_fanqie_page(Activity activity, int layoutId) {
		show_baidu_banner(activity, layoutId, 0);
	}

	/**
	 * Deletes the files under dir last changed before the time given (ms).
	 *
	 * @return how many were deleted
	 */
	public static int clearCacheFolder(File dir, long before) {
		int deleted = 0;
		// A null dir, a missing folder or a plain file give no list, and 0 is returned.
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return 0;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// Children are handled first, so a directory emptied here can be deleted in the
				// same pass; one still holding newer files fails to delete and is not counted.
				deleted += clearCacheFolder(child, before);
			}
			// Example: with before set to now minus one day, a file changed two days ago is
			// deleted and counted, one changed an hour ago is kept.
			if (child.lastModified() < before && child.delete()) {
				deleted++;
			}
		}
		return deleted;
	}

	public static void clearCookies(Context context) {
		// The sync manager is created before CookieManager is used, which older platform versions
		// require.
		CookieSyncManager.createInstance(context);
		CookieManager.getInstance().removeAllCookie();
	}

	/**
	 * Copies the ad-view times and counts (preferences "seead") to the SD card, outside the app's
	 * data.
	 */
	public static void save_share(Activity activity) {
		Properties copy = new Properties();
		for (Map.Entry<String, ?> e : activity.getSharedPreferences("seead", Context.MODE_PRIVATE)
				.getAll().entrySet()) {
			// Every value, whatever its type, is stored as its String.valueOf text, so a long 3
			// becomes "3".
			copy.setProperty(e.getKey(), String.valueOf(e.getValue()));
		}
		try {
			// Written to seead.properties at the root of external storage, replacing the file on
			// each call; any failure is only printed.
			FileOutputStream out = new FileOutputStream(new File(
					Environment.getExternalStorageDirectory(), "seead.properties"));
			copy.store(out, null);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This IP has seen more than 500 ads today: tells so and ends the app.
	 */
	public static void showBuilder_seead_exit_sys(final Activity activity) {
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage("您今天看广告的次数已达上限，请明天再来！");
		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				activity.finish();
				// System.exit ends the whole process, so any other open screens close as well.
				System.exit(0);
			}
		});
		builder.create().show();
	}

	/**
	 * Shows the points earned today.
	 */
	public static void show_getpoints_td(Activity activity, String points) {
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setTitle("今日已赚");
		// points is shown exactly as given, without thousand separators.
		builder.setMessage("今日已赚 " + points + " 金币");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
