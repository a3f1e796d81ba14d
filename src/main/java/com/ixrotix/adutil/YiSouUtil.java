/*
 * Listens for OfferWalls balance changes; a positive total is spent in the SDK and then recorded
 * on the server from a new thread.
 */
package com.ixrotix.adutil;

import android.app.Activity;

import com.zqb.ad.easou.offer.OfferWalls;
import com.zqb.ad.easou.offer.PointsChangeListener;

/**
 * 易搜金矿的积分监听：积分大于0时扣除，并在线程中记到服务器（类型 "26"）
 */
public class YiSouUtil implements PointsChangeListener {
	private Activity activity;

	public YiSouUtil(Activity ac) {
		activity = ac;
	}

	@Override
	public void onPointsChanged(final int total) {
		if (total > 0) {
			OfferWalls.spendPoints(activity, total);
			// A separate thread keeps the callback from waiting on the network call.
			new Thread() {
				public void run() {
					new SpendPoint().spendMount(total, "26", activity);
				}
			}.start();
		}
	}
}
