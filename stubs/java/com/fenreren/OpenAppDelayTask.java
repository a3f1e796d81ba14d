// Stand-in for the 点乐 offer-wall SDK's OpenAppDelayTask: the offer's app has been opened; the
// open is reported and the service follows the offer (add_open_app).
package com.fenreren;

class OpenAppDelayTask extends java.util.TimerTask {
	private final DianleOfferHelpService service;
	private final OfferInfo offer;

	OpenAppDelayTask(DianleOfferHelpService service, OfferInfo offer) {
		this.service = service;
		this.offer = offer;
	}

	public void run() {
		service.onAppOpened(offer);
		synchronized (service) {
			service.addOpenApp(offer);
		}
	}
}
