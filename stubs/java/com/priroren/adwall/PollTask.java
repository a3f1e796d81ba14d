// Stand-in for the 至讯 wall SDK's PollTask, which asks the ad server for news. The server is not
// here, so there is nothing to ask.
package com.priroren.adwall;

class PollTask implements Runnable {
	public void run() {
	}
}
