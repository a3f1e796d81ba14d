// Stand-in for the 点乐 offer-wall SDK's entry class. The SDK's server is not here: the app id and
// user id are not sent anywhere; showOffers starts the custom service and opens the custom activity.
package com.fenreren;

import android.content.Context;
import android.content.Intent;

public class Dianle {
	private static String customActivity;
	private static String customService;

	public static void initDianleContext(Context context, String appId) {
	}

	public static void setCustomActivity(String className) {
		customActivity = className;
	}

	public static void setCustomService(String className) {
		customService = className;
	}

	public static void setCurrentUserID(Context context, String userId) {
	}

	public static void showOffers(Context context) {
		context.startService(new Intent().setClassName(context, customService));
		context.startActivity(new Intent().setClassName(context, customActivity));
	}
}
