// Stand-in for the 至讯 wall SDK's AppItem: an app of the recommended list, as the ad server
// sends it.
package com.priroren.adwall;

import org.json.JSONObject;

class AppItem {
	private final JSONObject values;

	AppItem(JSONObject values) {
		this.values = values;
	}

	String getClickType() { return values.optString("clickType"); }
	String getAppId() { return values.optString("appId"); }
	String getAdId() { return values.optString("adId"); }
	String getIconUrl() { return values.optString("iconUrl"); }
	String getTitle() { return values.optString("title"); }
	String getUrl() { return values.optString("url"); }
	String getPackageName() { return values.optString("packageName"); }
	String getInstallState() { return values.optString("installState"); }
}
