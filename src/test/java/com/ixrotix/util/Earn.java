package com.ixrotix.util;

import static org.junit.Assert.fail;

import android.content.Intent;

import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.pojo.UsersPojo;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: the server stand-in, a registered user, and waiting for the app's worker threads */
public class Earn {

	public static void server() throws IOException {
		Constants.server_url = AppServer.useFor(RuntimeEnvironment.getApplication());
	}

	/** A registered user of a new device, made the signed-in user */
	public static UsersPojo signedUp() throws IOException {
		server();
		UsersPojo device = new UsersPojo();
		// The nanoTime suffix gives each call its own device id, so the first request always
		// registers a new device.
		device.setImel("T" + System.nanoTime());
		// The first reply is the user created for the device. It gets a name and password, and the
		// second request's reply becomes the signed-in user.
		UsersPojo user = JsonUtils.getObjectFormJson(
				ConnectionServerMethod.sendData("10002", device).getData(), UsersPojo.class);
		user.setName("U" + System.nanoTime() % 100000);
		user.setPassword("pw");
		AbstractActivity.loginUsers = JsonUtils.getObjectFormJson(
				ConnectionServerMethod.sendData("10003", user).getData(), UsersPojo.class);
		return AbstractActivity.loginUsers;
	}

	/** Runs the main looper until done holds (5 s at most) */
	public static void until(BooleanSupplier done) throws InterruptedException {
		// until fails the test once 5 s have passed without done becoming true, so a missing
		// callback cannot hang the run.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// Idling runs whatever was posted to the main looper, so results handed over from
			// worker threads can reach done. The 10 ms sleep gives those threads time to progress.
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	/** The next Activity that the app starts */
	public static Intent next() throws InterruptedException {
		// A one-element array lets the lambda keep the Intent it found, because a lambda can only
		// capture effectively final locals.
		final Intent[] next = new Intent[1];
		until(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null);
		return next[0];
	}
}
