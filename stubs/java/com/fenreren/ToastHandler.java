// Stand-in for the 点乐 offer-wall SDK's ToastHandler: shows the service's messages on the UI thread.
package com.fenreren;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

class ToastHandler extends Handler {
	private final DianleOfferHelpService service;

	ToastHandler(DianleOfferHelpService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	public void handleMessage(Message msg) {
		Toast.makeText(service, msg.getData().getString("toast"), Toast.LENGTH_LONG).show();
	}
}
