// Stand-in for the Datouniao (大头鸟) offer wall (com.datouniao.AdPublisher.AppConnect), which no
// package registry serves: it opens the plain offer screen. Its points would be credited by the
// wall's own server against the user tag, which is not here.
package com.datouniao.AdPublisher;

import org.adver.score.scorewall.ScoreWallActivity;

public class AppConnect {

	private final AppConfig config;

	private AppConnect(AppConfig config) {
		this.config = config;
	}

	public static AppConnect getInstance(AppConfig config) {
		return new AppConnect(config);
	}

	public void ShowAdsOffers(String userTag) {
		ScoreWallActivity.show(config.context, "大头鸟");
	}

	public void close() {
	}
}
