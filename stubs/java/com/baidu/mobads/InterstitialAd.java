// Stand-in for the Baidu mobile ads SDK's interstitial (com.baidu.mobads.InterstitialAd), which no
// package registry serves: loading makes it ready at once, showing opens a plain labelled dialog,
// and a tap closes it; the listener hears ready, present and dismissed.
package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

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
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView box = new TextView(activity);
		box.setText("百度插屏广告\n（点击关闭）");
		box.setGravity(Gravity.CENTER);
		box.setTextColor(Color.BLACK);
		box.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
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
					listener.onAdDismissed();
				}
			}
		});
		dialog.show();
		if (listener != null) {
			listener.onAdPresent();
		}
	}
}
