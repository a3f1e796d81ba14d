// Stand-in for the AnWo (安沃) offer wall (com.zkmm.appoffer.ZkmmAppOffer), which no package registry
// serves: showing it tells the listener the wall is loaded and opens the plain offer screen; it
// keeps the wall's virtual currency, which starts at 0 and which only consumeVirtualCurrency (or a
// test) changes.
package com.zkmm.appoffer;

import android.content.Context;

import org.adver.score.scorewall.ScoreWallActivity;

public class ZkmmAppOffer {

	private static final ZkmmAppOffer instance = new ZkmmAppOffer();
	private OfferListener listener;
	private int currency;

	public static ZkmmAppOffer getInstance(Context context, String appId) {
		return instance;
	}

	public void setOfferListener(OfferListener offerListener) {
		listener = offerListener;
	}

	public void showOffer(Context context) {
		if (listener != null) {
			listener.onReceiveAd();
		}
		ScoreWallActivity.show(context, "安沃");
	}

	public void dismissProgressDialog() {
	}

	public synchronized int getTotalOfferVirtualCurrency(Context context) {
		return currency;
	}

	public synchronized void consumeVirtualCurrency(Context context, int amount) {
		currency -= amount;
	}
}
