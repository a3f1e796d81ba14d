// Stand-in for the 至讯 wall SDK's LoadAppsThread, which loads the recommended apps from the ad
// server. The server is not here: its list comes back as one plain sample app.
package com.priroren.adwall;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class LoadAppsThread extends Thread {
	static final String SAMPLE_APP = "{clickType:'2', appId:'1', adId:'1', title:'示例应用',"
			+ " packageName:'com.example.sample', installState:'0'}";
	private final ApplistActivity activity;

	LoadAppsThread(ApplistActivity activity) {
		this.activity = activity;
	}

	public void run() {
		List items = new ArrayList();
		try {
			items.add(new AppItem(new JSONObject(SAMPLE_APP)));
		} catch (JSONException e) {
		}
		activity.uiHandler.obtainMessage(0, items).sendToTarget();
	}
}
