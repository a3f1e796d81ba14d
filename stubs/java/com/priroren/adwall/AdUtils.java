// Stand-in for the 至讯 wall SDK's AdUtils: the app's id and context, and the network state.
package com.priroren.adwall;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class AdUtils {
	static String appId;
	static String channel;
	static Context appContext;

	private static NetworkInfo activeNetwork(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	/** The active network's type, -1 when there is none */
	static int getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info == null ? -1 : info.getType();
	}

	static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}
}
