/*
 * Listens for balance changes from the TianMa offer wall and moves any positive amount into the
 * app by spending it in the SDK and recording it on the server.
 */
package com.ixrotix.adutil;

import android.app.Activity;

import com.pgswap.ads.AdsAmountListener;
import com.pgswap.ads.OffersManager;

/**
 * 天马金矿的积分监听：积分大于0时扣除，并在线程中记到服务器（类型 "11"）
 */
public class TianMaUtil implements AdsAmountListener {
	private Activity activity;

	public TianMaUtil(Activity ac) {
		activity = ac;
	}

	@Override
	public void onAdsAmountChanged(final int amount) {
		if (amount > 0) {
			OffersManager.getInstance(activity).spendAmount(amount);
			// The server call gets its own thread so the callback's thread does not wait on the
			// network.
			new Thread() {
				public void run() {
					new SpendPoint().spendMount(amount, "11", activity);
				}
			}.start();
		}
	}
}
