// Stand-in for the Baidu mobile ads SDK's banner view (com.baidu.mobads.AdView), which no package
// registry serves: a plain labelled box that reports ready and shown when it is attached, and a
// click when it is tapped, which opens the ad's landing page (AppActivity).
package com.baidu.mobads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

public class AdView extends TextView {

	private AdViewListener listener;

	public static void setAppSid(Context context, String sid) {
	}

	public static void setAppSec(Context context, String sec) {
	}

	public AdView(Context context) {
		super(context);
		setText("百度广告");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
		setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onAdClick(new JSONObject());
				}
				getContext().startActivity(new Intent(getContext(), AppActivity.class));
			}
		});
	}

	public void setListener(AdViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (listener != null) {
			listener.onAdReady(this);
			listener.onAdShow(new JSONObject());
		}
	}
}
