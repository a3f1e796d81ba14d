// Stand-in for the Yeeguo (夜果) offer wall (cn.yeeguo.Yeeguo), which no package registry serves: it
// opens the plain offer screen and keeps the wall's points, which start at 0 and which only
// spendPoints (or a test) changes.
package cn.yeeguo;

import android.content.Context;

import org.adver.score.scorewall.ScoreWallActivity;

public class Yeeguo {

	private static int points;

	public static void initYeeguo(Context context, String appId) {
	}

	public static void showOffers(Context context, String userTag) {
		ScoreWallActivity.show(context, "夜果");
	}

	public static synchronized int getPoints(Context context) {
		return points;
	}

	public static synchronized void spendPoints(Context context, int amount) {
		points -= amount;
	}
}
