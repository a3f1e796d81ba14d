// Stand-in for the GDT (Tencent) ads SDK's interstitial listener (com.qq.e.ads.InterstitialAdListener),
// which no package registry serves: the callbacks the app implements.
package com.qq.e.ads;

public interface InterstitialAdListener {
	void onAdReceive();

	void onBack();

	void onExposure();

	void onFail();

	void onClicked();
}
