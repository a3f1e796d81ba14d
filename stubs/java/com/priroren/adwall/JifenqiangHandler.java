// Stand-in for the 至讯 wall SDK's JifenqiangHandler: shows a loaded reward list on the UI thread.
package com.priroren.adwall;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.List;

class JifenqiangHandler extends Handler {
	private final JifenqiangActivity activity;

	JifenqiangHandler(JifenqiangActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		List[] lists = (List[]) msg.obj;
		activity.rewardItems.clear();
		activity.rewardItems.addAll(lists[0]);
		activity.rewardIcons.clear();
		activity.rewardIcons.addAll(lists[1]);
		activity.rewardAdapter.notifyDataSetChanged();
		activity.rewardList.setVisibility(View.VISIBLE);
		activity.loadingBar.setVisibility(View.GONE);
	}
}
