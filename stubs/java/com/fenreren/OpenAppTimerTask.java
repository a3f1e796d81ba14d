// Stand-in for the 点乐 offer-wall SDK's OpenAppTimerTask, which follows up rewarded offers with the SDK's
// server. The server is not here: there is nothing to follow up, and the timer stops.
package com.fenreren;

import java.util.Timer;

class OpenAppTimerTask extends java.util.TimerTask {
	private final Timer timer;

	OpenAppTimerTask(DianleOfferHelpService service, Timer timer) {
		this.timer = timer;
	}

	public void run() {
		timer.cancel();
	}
}
