// Stand-in for the 点乐 offer-wall SDK's PollTask, run every second: an opened offer's delay (its
// seconds of use) counts down, then its points are awarded.
package com.fenreren;

import java.util.LinkedList;

class PollTask extends java.util.TimerTask {
	private final DianleOfferHelpService service;

	PollTask(DianleOfferHelpService service) {
		this.service = service;
	}

	public void run() {
		synchronized (service) {
			for (Object o : new LinkedList(service.openAppTasks)) {
				OfferInfo offer = (OfferInfo) o;
				if (offer.getDelay() > 0) {
					offer.setValue("delay", String.valueOf(offer.getDelay() - 1));
				} else {
					service.openAppTasks.remove(offer);
					service.saveAppLists();
					service.rewardPoints(offer, service);
				}
			}
		}
	}
}
