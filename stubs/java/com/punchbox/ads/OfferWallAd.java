// Stand-in for the Punchbox (触控) offer wall (com.punchbox.ads.OfferWallAd), which no package
// registry serves: once loaded it opens the plain offer screen; it keeps the wall's points, which
// start at 0 and which only spendPoints (or a test) changes.
package com.punchbox.ads;

import android.app.Activity;
import android.content.Context;

import com.punchbox.exception.PBException;

import org.adver.score.scorewall.ScoreWallActivity;

public class OfferWallAd {

	private static double points;
	private boolean loaded;

	public OfferWallAd(Context context) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public void showFloatView(Activity activity, double scale, String placementId) throws PBException {
		if (!loaded) {
			throw new PBException("offer wall not loaded");
		}
		ScoreWallActivity.show(activity, "触控");
	}

	public double queryPoints() {
		return points;
	}

	public void spendPoints(double amount) {
		points -= amount;
	}
}
