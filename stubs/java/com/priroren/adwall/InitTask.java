// Stand-in for the 至讯 wall SDK's InitTask. The SDK registers the app with its ad server, which
// is not here: the task only marks the SDK initialised.
package com.priroren.adwall;

class InitTask implements Runnable {
	public void run() {
		AdConfig.initialized = true;
	}
}
