/*
 * Moves the whole Yeeguo balance into the app, spending it in the SDK and recording it on the
 * server on the caller's thread.
 */
package com.ixrotix.adutil;

import android.app.Activity;

import cn.yeeguo.Yeeguo;

/**
 * 夜果金矿：查询积分，大于0时扣除，并记到服务器（类型 "14"）
 */
public class YeGuoUtil {

	public void yeguo_adspend(Activity ac) {
		int current = Yeeguo.getPoints(ac);
		if (current > 0) {
			Yeeguo.spendPoints(ac, current);
			new SpendPoint().spendMount(current, "14", ac);
		}
	}
}
