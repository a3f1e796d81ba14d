// Stand-in for the Xiaomai (小麦) offer wall (net.ad.xiaomai.manager.JFQManager), which no package
// registry serves: it opens the plain offer screen and keeps the wall's balance, which starts at 0;
// queryPoints tells it to the listener and spendPoints takes from it.
package net.ad.xiaomai.manager;

import android.content.Context;

import org.adver.score.scorewall.ScoreWallActivity;

public class JFQManager {

	private static PointListener listener;
	private static int points;

	public static void init(Context context) {
	}

	public static void setPointListen(PointListener pointListener) {
		listener = pointListener;
	}

	public static void showXiaomaiOffer(Context context) {
		ScoreWallActivity.show(context, "小麦");
	}

	public static void queryPoints(Context context) {
		if (listener != null) {
			listener.onPoints(points);
		}
	}

	public static synchronized void spendPoints(Context context, int amount) {
		points -= amount;
	}
}
