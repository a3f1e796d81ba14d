// Stand-in for the 点乐 offer-wall SDK's AdChecker. The SDK's server is not here: a check URL on it
// confirms nothing, and an offer is valid while its app is installed and not yet rewarded.
package com.fenreren;

import android.content.Context;
import android.content.pm.PackageManager;

class AdChecker {
	static boolean checkUrl(Context context, String url, String adId) {
		return false;
	}

	static boolean isValidOffer(Context context, OfferInfo offerInfo) {
		try {
			context.getPackageManager().getPackageInfo(offerInfo.getPackageName(), 0);
			return offerInfo.state != 1;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
