// Stand-in for the 至讯 wall SDK's LoadCallback, which loads the reward list from the ad server.
// The server is not here: its list comes back as one plain sample offer.
package com.priroren.adwall;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class LoadCallback implements Runnable {
	static final String SAMPLE_OFFER = "{adId:'1', title:'示例应用', summary:'下载安装并打开即可获得奖励',"
			+ " size:'1.0M', adDesc:'示例广告：安装后打开体验一次即可获得奖励。', rewardAmount:100,"
			+ " rewardUnit:'金币', eventReward:100, packageName:'com.example.sample'}";
	private final JifenqiangActivity activity;

	LoadCallback(JifenqiangActivity activity) {
		this.activity = activity;
	}

	public void run() {
		List items = new ArrayList();
		List icons = new ArrayList();
		try {
			RewardItem item = new RewardItem(new JSONObject(SAMPLE_OFFER));
			items.add(item);
			icons.add(activity.loadRemoteDrawable(item.getIconUrl()));
		} catch (JSONException e) {
		}
		activity.uiHandler.obtainMessage(0, new List[] {items, icons}).sendToTarget();
	}
}
