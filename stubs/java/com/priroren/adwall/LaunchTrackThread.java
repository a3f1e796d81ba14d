// Stand-in for the 至讯 wall SDK's LaunchTrackThread, which reports an offer app's launch to the ad
// server. The server is not here: the report is only logged.
package com.priroren.adwall;

import android.util.Log;

class LaunchTrackThread extends Thread {
	private final String packageName;
	private final String adId;

	LaunchTrackThread(JifenqiangActivity activity, String packageName, String adId, String iconUrl, String url,
			int eventReward) {
		this.packageName = packageName;
		this.adId = adId;
	}

	public void run() {
		Log.i("adwall", "launched " + packageName + " for ad " + adId);
	}
}
