/*
 * Moves the whole ScoreWall balance into the app by consuming it in the SDK and recording the same
 * amount on the server, on the caller's thread.
 */
package com.ixrotix.adutil;

import android.app.Activity;

import org.adver.score.scorewall.ScoreWallSDK;

/**
 * 易积分金矿：查询积分，大于0时扣除，并记到服务器（类型 "1"）
 */
public class YiJiFenUtil {

	public void yijifen_adspend(Activity ac) {
		ScoreWallSDK yjf = ScoreWallSDK.getInstance(ac);
		int current = yjf.getScore();
		if (current > 0) {
			yjf.consumeScore(current);
			new SpendPoint().spendMount(current, "1", ac);
		}
	}
}
