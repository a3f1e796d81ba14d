/*
 * Moves the whole AdManager score into the app by spending it in the SDK and recording it on the
 * server, on the caller's thread.
 */
package com.ixrotix.adutil;

import android.app.Activity;

import com.ZMAD.conne.AdManager;

/**
 * 芝麻金矿：查询积分，大于0时扣除，并记到服务器（类型 "7"）
 */
public class ZhiMengUtil {

	public void zhimeng_adspend(Activity ac) {
		int current = AdManager.getScore(ac);
		if (current > 0) {
			AdManager.spendScore(ac, current);
			new SpendPoint().spendMount(current, "7", ac);
		}
	}
}
