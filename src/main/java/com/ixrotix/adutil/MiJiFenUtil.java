/*
 * Moves the whole Miji balance into the app: it spends every point the SDK reports and records the
 * same number on the server, on the caller's thread.
 */
package com.ixrotix.adutil;

import android.app.Activity;

import com.miji.MijiConnect;

/**
 * 米积分金矿：查询积分，大于0时扣除，并记到服务器（类型 "3"）
 */
public class MiJiFenUtil {

	public void miJiFen_adspend(Activity ac) {
		MijiConnect miji = MijiConnect.getInstance();
		int current = miji.getPoints();
		// A zero or negative balance sends nothing.
		if (current > 0) {
			miji.spendPoints(current);
			new SpendPoint().spendMount(current, "3", ac);
		}
	}
}
