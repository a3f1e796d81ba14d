// Stand-in for the Midi (米迪) offer wall (net.midi.wall.sdk.AdWall), which no package registry
// serves: it opens the plain offer screen, on the given context or else the one it was set up with.
// Its points would be credited by the wall's own server against the user tag, which is not here.
package net.midi.wall.sdk;

import android.content.Context;

import org.adver.score.scorewall.ScoreWallActivity;

public class AdWall {

	private static Context context;

	public static void init(Context ctx, String appId, String appSecret) {
		context = ctx;
	}

	public static void setUserParam(String param) {
	}

	public static void showAppOffers(Context ctx) {
		ScoreWallActivity.show(ctx != null ? ctx : context, "米迪");
	}
}
