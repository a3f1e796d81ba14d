// Stand-in for the Baidu mobile ads SDK's interstitial listener
// (com.baidu.mobads.InterstitialAdListener), which no package registry serves.
package com.baidu.mobads;

public interface InterstitialAdListener {
	void onAdClick(InterstitialAd ad);

	void onAdDismissed();

	void onAdFailed(String reason);

	void onAdPresent();

	void onAdReady();
}
