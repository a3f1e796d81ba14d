// Stand-in for the Youmi (有米) SDK's set-up class (net.youmi.android.AdManager), which no package
// registry serves: it takes the app's keys and does nothing else.
package net.youmi.android;

import android.content.Context;

public class AdManager {

	private static final AdManager instance = new AdManager();

	public static AdManager getInstance(Context context) {
		return instance;
	}

	public void init(String appId, String appSecret, boolean testMode) {
	}
}
