/*
 * Serves as the base of the app's screens: onCreate sets the theme, reads the server address from
 * preferences, works out the device id and takes the last network location. Its static fields hold
 * state every screen shares, such as the signed-in user, the single progress dialog and the
 * coordinates, so any subclass reads what another screen has set. Work that talks to the server
 * runs on a fresh thread through runInBackground, and screens such as StartActivity bring the
 * reply back to the main thread with a Handler.
 */
package com.ixrotix.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.ixrotix.R;
import com.ixrotix.pojo.UsersPojo;
import com.ixrotix.util.Constants;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Base of the earn app's screens: the signed-in user, the device's id and place, the open screens
 * by key, and the worker threads that talk to the server.
 */
public class AbstractActivity extends Activity {

	// 当前用户
	public static UsersPojo loginUsers;
	// 当前的进度框
	public static ProgressDialog dialog_all;
	// 经纬度
	public static double lat, log;
	// 地址、省、市；null 表示未知
	public static String strAddr, province, city;
	// 积分墙SDK尚未初始化
	public static boolean load_ad_flag = true;
	// 本机标识
	private static String imei;
	// 打开的页面，按键存放，用于关闭
	private static Map<String, Object> acticitys = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the window is built with it.
		setTheme(R.style.EarnTheme);
		super.onCreate(savedInstanceState);
		// A server address saved under "server" in preferences "setting" wins over the built-in
		// one in R.string.server_url.
		Constants.server_url = getSharedPreferences("setting", Context.MODE_PRIVATE).getString(
				"server", getString(R.string.server_url));
		imei = deviceId();
		// Only the last fix already known to the network provider is read; nothing waits for a new
		// one, and without a fix lat and log keep their earlier values, 0.0 at start.
		try {
			Location l = ((LocationManager) getSystemService(Context.LOCATION_SERVICE))
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (l != null) {
				lat = l.getLatitude();
				log = l.getLongitude();
			}
		} catch (SecurityException e) {
			// 没有定位权限
		}
	}

	/**
	 * The phone's IMEI, or else a 15-digit number made once for this installation.
	 */
	private String deviceId() {
		try {
			String id = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if (id != null) {
				return id;
			}
		} catch (SecurityException e) {
			// 没有读取手机状态的权限
		}
		SharedPreferences sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
		String id = sp.getString("imei", null);
		if (id == null) {
			// nextLong masked with Long.MAX_VALUE is never negative; its remainder by
			// 900000000000000 plus 100000000000000 lies in 100000000000000 to 999999999999999, so
			// always 15 digits.
			id = String.valueOf(100000000000000L + (new Random().nextLong() & Long.MAX_VALUE) % 900000000000000L);
			// Stored, so later runs of this installation get the same number back.
			sp.edit().putString("imei", id).commit();
		}
		return id;
	}

	public static String getImei() {
		return imei;
	}

	/**
	 * Returns the live map itself; screens put themselves in under a key, as StartActivity does
	 * with "startactivity".
	 */
	public static Map<String, Object> getActicitys() {
		return acticitys;
	}

	/**
	 * Runs the work of t on a new worker thread (t itself is not started, so it can be passed
	 * again).
	 */
	public void runInBackground(Thread t, Activity activity) {
		// t is used only as a Runnable inside a new Thread, because a Thread object can be started
		// once; this lets StartActivity pass the same field on every resume.
		new Thread(t).start();
	}
}
