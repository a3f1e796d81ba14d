// Stand-in for the Easou (易搜) offer wall (com.zqb.ad.easou.offer.OfferWalls), which no package
// registry serves: it opens the plain offer screen and keeps the wall's points, which start at 0;
// spending them tells the listener the new balance.
package com.zqb.ad.easou.offer;

import android.content.Context;

import org.adver.score.scorewall.ScoreWallActivity;

public class OfferWalls {

	private static PointsChangeListener listener;
	private static int points;

	public static void setPublisherId(String id) {
	}

	public static void setPointsChangeListener(Context context, PointsChangeListener pointsListener) {
		listener = pointsListener;
	}

	public static void showOfferWallActivity(Context context) {
		ScoreWallActivity.show(context, "易搜");
	}

	public static void spendPoints(Context context, int amount) {
		synchronized (OfferWalls.class) {
			points -= amount;
		}
		if (listener != null) {
			listener.onPointsChanged(points);
		}
	}
}
