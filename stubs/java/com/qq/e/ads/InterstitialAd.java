// Stand-in for the GDT (Tencent) ads SDK's interstitial (com.qq.e.ads.InterstitialAd), which no
// package registry serves: loading receives an ad at once, showing opens a plain labelled dialog,
// and a tap closes it; the listener hears received, exposure and back.
package com.qq.e.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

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
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView box = new TextView(activity);
		box.setText("广点通插屏广告\n（点击关闭）");
		box.setGravity(Gravity.CENTER);
		box.setTextColor(Color.BLACK);
		box.setBackgroundColor(Color.rgb(0x90, 0xCA, 0xF9));
		box.setMinHeight(400);
		box.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(box);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				if (listener != null) {
					listener.onBack();
				}
			}
		});
		dialog.show();
		if (listener != null) {
			listener.onExposure();
		}
	}
}
