// Stand-in for the Baidu mobile ads SDK's interstitial (com.baidu.mobads.InterstitialAd), which no
// package registry serves: loading makes it ready at once, showing opens a plain labelled dialog,
// and a tap closes it; the listener hears ready, present and dismissed.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

public class InterstitialAd {

	private InterstitialAdListener listener;
	private boolean ready;

	public InterstitialAd(Context context) {
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		ready = true;
		if (listener != null) {
			listener.onAdReady();
		}
	}

	public boolean isAdReady() {
		return ready;
	}

	public void showAd(Activity activity) {
		if (!ready) {
			return;
		}
		ready = false;
		AdDialog.show(activity, "百度插屏广告", Color.rgb(0xFF, 0xE0, 0x82), new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				if (listener != null) {
					listener.onAdDismissed();
				}
			}
		});
		if (listener != null) {
			listener.onAdPresent();
		}
	}
}
