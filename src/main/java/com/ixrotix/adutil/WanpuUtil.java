/*
 * Moves the whole Wanpu balance into the app: spends what the SDK reports and records the same
 * amount on the server, on the caller's thread.
 */
package com.ixrotix.adutil;

import android.app.Activity;

import net.ad.wanpu.AppConnect;

/**
 * 万普金矿：查询积分，大于0时扣除，并记到服务器（类型 "5"）
 */
public class WanpuUtil {

	public void wanpu_adspend(Activity ac) {
		AppConnect wanpu = AppConnect.getInstance(ac);
		int current = wanpu.getPoints();
		// Nothing is sent for a balance of zero or less.
		if (current > 0) {
			wanpu.spendPoints(current);
			new SpendPoint().spendMount(current, "5", ac);
		}
	}
}
