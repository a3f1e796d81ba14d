// Stand-in for the 至讯 wall SDK's TaskScheduler: runs the SDK's work on two background threads.
package com.priroren.adwall;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class TaskScheduler {
	private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);

	ScheduledFuture schedule(Runnable task, long initialDelay, long period, TimeUnit unit) {
		return executor.scheduleAtFixedRate(task, initialDelay, period, unit);
	}

	void execute(Runnable task) {
		executor.execute(task);
	}
}
