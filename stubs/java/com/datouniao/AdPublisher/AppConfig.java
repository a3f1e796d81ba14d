// Stand-in for the Datouniao (大头鸟) offer SDK's settings (com.datouniao.AdPublisher.AppConfig),
// which no package registry serves: only the context is used.
package com.datouniao.AdPublisher;

import android.content.Context;

public class AppConfig {

	Context context;

	public void setAppID(String appId) {
	}

	public void setSecretKey(String secretKey) {
	}

	public void setCtx(Context ctx) {
		context = ctx;
	}

	public void setClientUserID(String userId) {
	}
}
