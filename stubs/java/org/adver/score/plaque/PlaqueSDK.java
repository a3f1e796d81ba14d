// Stand-in for the YJF (易积分) offer SDK's interstitial ("plaque", org.adver.score.plaque.PlaqueSDK),
// which no package registry serves: a preloaded plaque shows as a plain labelled dialog that a tap
// closes. It awards no score, so it never calls the score callback.
package org.adver.score.plaque;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.adver.score.sdk.widget.UpdateScordNotifier;

public class PlaqueSDK {

	private static PlaqueSDK instance;
	private final Set<Integer> loaded = new HashSet<Integer>();
	private Context context;

	public static synchronized PlaqueSDK getInstance(Context context, UpdateScordNotifier notifier) {
		if (instance == null) {
			instance = new PlaqueSDK();
		}
		instance.context = context;
		return instance;
	}

	public void preloadingPlaque(int type) {
		loaded.add(type);
	}

	public void getPlaque(int type) {
		if (!loaded.contains(type)) {
			return;
		}
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView box = new TextView(context);
		box.setText("易积分插屏广告\n（点击关闭）");
		box.setGravity(Gravity.CENTER);
		box.setTextColor(Color.BLACK);
		box.setBackgroundColor(Color.rgb(0xB3, 0xE5, 0xFC));
		box.setMinHeight(400);
		box.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(box);
		dialog.show();
	}
}
