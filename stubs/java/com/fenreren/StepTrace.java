// Stand-in for the 点乐 offer-wall SDK's StepTrace: how far the service has come.
package com.fenreren;

class StepTrace {
	static int step = 0;
	static String trace = "";
}
