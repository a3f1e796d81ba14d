// Stand-in for the GDT (Tencent) ads SDK's interstitial (com.qq.e.ads.InterstitialAd), which no
// package registry serves: loading receives an ad at once, showing opens a plain labelled dialog,
// and a tap closes it; the listener hears received, exposure and back.
package com.qq.e.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;

import com.baidu.mobads.AdDialog;

public class InterstitialAd {

	private final Activity activity;
	private InterstitialAdListener listener;
	private boolean received;

	public InterstitialAd(Activity activity, String appId, String posId) {
		this.activity = activity;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		received = true;
		if (listener != null) {
			listener.onAdReceive();
		}
	}

	public void show() {
		if (!received) {
			return;
		}
		received = false;
		AdDialog.show(activity, "广点通插屏广告", Color.rgb(0x90, 0xCA, 0xF9), new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				if (listener != null) {
					listener.onBack();
				}
			}
		});
		if (listener != null) {
			listener.onExposure();
		}
	}
}
