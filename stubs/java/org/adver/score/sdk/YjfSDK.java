// Stand-in for the YJF (易积分) offer SDK's entry point (org.adver.score.sdk.YjfSDK), which no
// package registry serves: it takes the app's keys and does nothing else.
package org.adver.score.sdk;

import android.content.Context;

import org.adver.score.sdk.widget.UpdateScordNotifier;

public class YjfSDK {

	private static YjfSDK instance;

	public static synchronized YjfSDK getInstance(Context context, UpdateScordNotifier notifier) {
		if (instance == null) {
			instance = new YjfSDK();
		}
		return instance;
	}

	public void initInstance(String appId, String appKey, String devId, String channel) {
	}
}
