/*
 * Refreshes the shared AbstractActivity.loginUsers from the server and keeps the blocking request
 * off the main thread.
 */
package com.ixrotix.util;

import android.os.Looper;

import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.pojo.ResultObj;
import com.ixrotix.pojo.UsersPojo;

/**
 * Reloads the signed-in user from the server (request 10002, by the device's imel).
 */
public class UsersUtil {

	/**
	 * Replaces AbstractActivity.loginUsers with the server's copy. On the main thread the request
	 * runs on a worker thread of its own.
	 */
	public void getUsersPojo() {
		// Already off the main thread: the request runs inline, so the caller sees the new user as
		// soon as this returns.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			load();
			return;
		}
		new Thread() {
			public void run() {
				load();
			}
		}.start();
	}

	private void load() {
		ResultObj result = ConnectionServerMethod.sendData("10002", AbstractActivity.loginUsers);
		// A null result or a reply other than "success" leaves the old loginUsers in place.
		if (result != null && "success".equals(result.getResult())) {
			AbstractActivity.loginUsers = JsonUtils.getObjectFormJson(result.getData(), UsersPojo.class);
		}
	}
}
