// Stand-in for the 点乐 offer-wall SDK's ScreenReceiver: the screen comes on, the service's timers
// over rewarded and pending offers start.
package com.fenreren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenReceiver extends BroadcastReceiver {
	private final DianleOfferHelpService service;

	ScreenReceiver(DianleOfferHelpService service) {
		this.service = service;
	}

	public void onReceive(Context context, Intent intent) {
		service.startOpenAppTimer();
		service.startDownedAppTimer();
	}
}
