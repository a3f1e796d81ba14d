/*
 * Asks the XiaoMai SDK for the balance; a positive count handed to onPoints is spent in the SDK
 * and recorded on the server.
 */
package com.ixrotix.adutil;

import android.app.Activity;

import net.ad.xiaomai.manager.JFQManager;
import net.ad.xiaomai.manager.PointListener;

/**
 * 小麦金矿：查询积分，积分监听收到大于0的积分时扣除，并记到服务器（类型 "19"）
 */
public class XiaoMaiUtil implements PointListener {
	private Activity activity;

	public XiaoMaiUtil(Activity ac) {
		activity = ac;
	}

	public void xiaomai_adspend() {
		JFQManager.queryPoints(activity);
	}

	@Override
	public void onPoints(int points) {
		if (points > 0) {
			JFQManager.spendPoints(activity, points);
			// Runs on whatever thread calls onPoints, which then waits for the server reply.
			new SpendPoint().spendMount(points, "19", activity);
		}
	}
}
