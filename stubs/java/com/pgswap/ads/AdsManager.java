// Stand-in for the Pgswap (天马) SDK's set-up (com.pgswap.ads.AdsManager), which no package registry
// serves: it takes the app's keys and does nothing else.
package com.pgswap.ads;

import android.content.Context;

public class AdsManager {

	private static final AdsManager instance = new AdsManager();

	public static AdsManager getInstance(Context context) {
		return instance;
	}

	public void init(String appId, String appSecret) {
	}
}
