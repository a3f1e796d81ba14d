// Stand-in for the 至讯 wall SDK's ApplistHandler: shows a loaded app list (0) and handles a click
// on it (1) on the UI thread.
package com.priroren.adwall;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

class ApplistHandler extends Handler {
	private final ApplistActivity activity;

	ApplistHandler(ApplistActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.handleItemClick(msg.arg1);
			return;
		}
		activity.appItems.clear();
		activity.appItems.addAll((List) msg.obj);
		activity.listAdapter.itemCount = activity.appItems.size();
		activity.listAdapter.notifyDataSetChanged();
	}
}
