// Stand-in for the Wanpu (万普) offer wall (net.ad.wanpu.AppConnect), which no package registry
// serves: it opens the plain offer screen and keeps the wall's points, which start at 0; the offers
// that would award them are not here, so only awardPoints (a test's call) adds to them.
package net.ad.wanpu;

import android.content.Context;

import org.adver.score.scorewall.ScoreWallActivity;

public class AppConnect {

	private static AppConnect instance;
	private int points;

	public static synchronized AppConnect getInstance(String appId, String channel, Context context) {
		return getInstance(context);
	}

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void showOffers(Context context) {
		ScoreWallActivity.show(context, "万普");
	}

	public synchronized int getPoints() {
		return points;
	}

	public synchronized void spendPoints(int amount) {
		points -= amount;
	}

	public synchronized void awardPoints(int amount) {
		points += amount;
	}
}
