// Stand-in for the 至讯 wall SDK's RewardItem: an offer of the reward list, as the ad server
// sends it.
package com.priroren.adwall;

import org.json.JSONObject;

class RewardItem {
	private final JSONObject values;

	RewardItem(JSONObject values) {
		this.values = values;
	}

	String getAdId() { return values.optString("adId"); }
	String getIconUrl() { return values.optString("iconUrl"); }
	String getTitle() { return values.optString("title"); }
	String getDownloadUrl() { return values.optString("downloadUrl"); }
	String getSummary() { return values.optString("summary"); }
	String getDescription() { return values.optString("description"); }
	String getSize() { return values.optString("size"); }
	String getEventName() { return values.optString("eventName"); }
	float getRewardAmount() { return (float) values.optDouble("rewardAmount", 0); }
	String getRewardUnit() { return values.optString("rewardUnit"); }
	String getRatio() { return values.optString("ratio"); }
	String getAppUrl() { return values.optString("appUrl"); }
	String getAdDesc() { return values.optString("adDesc"); }
	String getUrl() { return values.optString("url"); }
	String getTaskUrl() { return values.optString("taskUrl"); }
	int getEventReward() { return values.optInt("eventReward"); }
	String getPackageName() { return values.optString("packageName"); }
}
