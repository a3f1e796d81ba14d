// Stand-in for the Winad (盈告) offer wall (com.winad.android.offers.AdManager), which no package
// registry serves: it opens the plain offer screen. Its points would be credited by the wall's own
// server against the user tag, which is not here.
package com.winad.android.offers;

import android.content.Context;

import org.adver.score.scorewall.ScoreWallActivity;

public class AdManager {

	public static void setAPPID(Context context, String appId) {
	}

	public static void setUserID(Context context, String userId) {
	}

	public static void setPosition(Context context, String position) {
	}

	public static void showAdOffers(Context context) {
		ScoreWallActivity.show(context, "盈告");
	}
}
