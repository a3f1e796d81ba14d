// Stand-in for the Shouxin (首信) offer wall's entry class (com.RFWisy.ZO7d.FVdWaFd.TulipDaoInit),
// which no package registry serves: it opens the plain offer screen. Its points would be credited
// by the wall's own server against the user tag, which is not here.
package com.RFWisy.ZO7d.FVdWaFd;

import android.content.Context;

import org.adver.score.scorewall.ScoreWallActivity;

public class TulipDaoInit {

	public static void InitTulipPara(String appId, String appSecret, Context context) {
	}

	public static void setTulipUsrPara(String userTag, Context context) {
	}

	public static void showTulipUi(Context context) {
		ScoreWallActivity.show(context, "首信");
	}
}
