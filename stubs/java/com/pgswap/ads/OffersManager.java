// Stand-in for the Pgswap (天马) offer wall (com.pgswap.ads.OffersManager), which no package registry
// serves: it opens the plain offer screen and keeps the wall's amount, which starts at 0; spending
// it tells the listener the new balance.
package com.pgswap.ads;

import android.content.Context;

import org.adver.score.scorewall.ScoreWallActivity;

public class OffersManager {

	private static OffersManager instance;
	private Context context;
	private AdsAmountListener listener;
	private int amount;

	public static synchronized OffersManager getInstance(Context context) {
		if (instance == null) {
			instance = new OffersManager();
		}
		instance.context = context;
		return instance;
	}

	public void setAdsAmountListener(AdsAmountListener amountListener) {
		listener = amountListener;
	}

	public void showAdsOffers(String userTag) {
		ScoreWallActivity.show(context, "天马");
	}

	public void spendAmount(int spent) {
		synchronized (this) {
			amount -= spent;
		}
		if (listener != null) {
			listener.onAdsAmountChanged(amount);
		}
	}
}
