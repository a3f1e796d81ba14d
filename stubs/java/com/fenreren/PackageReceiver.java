// Stand-in for the 点乐 offer-wall SDK's PackageReceiver: when the app of a downloaded offer is
// installed, the service opens it.
package com.fenreren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageReceiver extends BroadcastReceiver {
	private final DianleOfferHelpService service;

	PackageReceiver(DianleOfferHelpService service) {
		this.service = service;
	}

	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			return;
		}
		String packageName = intent.getData().getSchemeSpecificPart();
		synchronized (service) {
			for (Object o : service.downedApps) {
				OfferInfo offer = (OfferInfo) o;
				if (offer.getPackageName().equals(packageName)) {
					service.downedApps.remove(offer);
					service.saveAppLists();
					service.openApp(offer);
					return;
				}
			}
		}
	}
}
