// Stand-in for the YJF (易积分) offer SDK's interstitial ("plaque", org.adver.score.plaque.PlaqueSDK),
// which no package registry serves: a preloaded plaque shows as a plain labelled dialog that a tap
// closes. It awards no score, so it never calls the score callback.
package org.adver.score.plaque;

import android.content.Context;
import android.graphics.Color;

import com.baidu.mobads.AdDialog;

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
		AdDialog.show(context, "易积分插屏广告", Color.rgb(0xB3, 0xE5, 0xFC), null);
	}
}
