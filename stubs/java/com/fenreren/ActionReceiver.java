// Stand-in for the 点乐 offer-wall SDK's ActionReceiver: the offer screen hands the service an
// offer to download (add_downloading_app) or one whose app was opened (add_open_app). The SDK's
// other actions are not sent by the plain offer screen.
package com.fenreren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

class ActionReceiver extends BroadcastReceiver {
	private final DianleOfferHelpService service;

	ActionReceiver(DianleOfferHelpService service) {
		this.service = service;
	}

	public void onReceive(Context context, Intent intent) {
		OfferInfo offer;
		try {
			offer = new OfferInfo(new JSONObject(intent.getStringExtra("offer")));
		} catch (JSONException | NullPointerException e) {
			return;
		}
		if (intent.getAction().endsWith(".add_downloading_app")) {
			service.startDownload(offer);
		} else if (intent.getAction().endsWith(".add_open_app")) {
			synchronized (service) {
				service.addOpenApp(offer);
			}
		}
	}
}
