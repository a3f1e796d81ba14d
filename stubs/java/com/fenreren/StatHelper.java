// Stand-in for the 点乐 offer-wall SDK's StatHelper, which reports to the SDK's server. The server
// is not here: the reports are only logged.
package com.fenreren;

import android.util.Log;

class StatHelper {
	static void reportOpen(String packageName) {
		Log.i("dianle", "open " + packageName);
	}

	static void reportStart(String packageName) {
		Log.i("dianle", "start " + packageName);
	}
}
