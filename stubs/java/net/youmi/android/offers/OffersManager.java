// Stand-in for the Youmi (有米) offer wall (net.youmi.android.offers.OffersManager), which no package
// registry serves: it opens the plain offer screen. Its points would be credited by the wall's own
// server against the user tag, which is not here.
package net.youmi.android.offers;

import android.content.Context;

import org.adver.score.scorewall.ScoreWallActivity;

public class OffersManager {

	private static OffersManager instance;
	private Context context;

	public static synchronized OffersManager getInstance(Context context) {
		if (instance == null) {
			instance = new OffersManager();
		}
		instance.context = context;
		return instance;
	}

	public void onAppLaunch() {
	}

	public void setCustomUserId(String userId) {
	}

	public void showOffersWall() {
		ScoreWallActivity.show(context, "有米");
	}
}
