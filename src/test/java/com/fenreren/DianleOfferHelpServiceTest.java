/*
 * Robolectric tests for DianleOfferHelpService. Each test creates the service and drives it with
 * broadcasts whose actions carry this app's package prefix, or with a direct addOpenApp call. They
 * check what the service emits: add-score broadcasts, toasts or the state of its executor.
 * installSampleAndListenForScores sets up what the scoring tests share: mounted external storage,
 * the offer's package installed in the shadow package manager, and a receiver that collects
 * add-score intents. Scoring finishes off the test thread, so the tests alternate idling the main
 * looper with short sleeps before they assert.
 */
package com.fenreren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DianleOfferHelpServiceTest {
	/**
	 * A type-3 offer naming the installed sample package, with 50 points and no delay. org.json's
	 * lenient parser accepts the unquoted keys and single-quoted values.
	 */
	static final String OPENED_OFFER = "{type:3, packageName:'com.example.sample', appName:'示例应用', number:50, delay:0}";

	/** Installs the offer's app and collects the add-score broadcasts. */
	private static List<Intent> installSampleAndListenForScores(Application app) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.sample";
		shadowOf(app.getPackageManager()).installPackage(installed);
		final List<Intent> scores = new ArrayList<Intent>();
		// The receiver is registered on the application context, so it collects for the whole
		// test. Its action uses the same package-name prefix as the service's own actions.
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				scores.add(intent);
			}
		}, new IntentFilter(app.getPackageName() + ".action.add_score.success"));
		return scores;
	}

	@Test
	public void aValidOfferThatWasOpenedBroadcastsTheAddScoreActionWithItsPoints() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		List<Intent> scores = installSampleAndListenForScores(app);
		Robolectric.buildService(DianleOfferHelpService.class).create();

		app.sendBroadcast(new Intent(app.getPackageName() + ".android.intent.action.add_open_app")
				.putExtra("offer", OPENED_OFFER));
		// Allows up to 250 rounds of 20 ms, about 5 s, for the score broadcast. Each round idles
		// the main looper so queued deliveries run, and the loop stops as soon as one intent has
		// been collected.
		for (int i = 0; i < 250 && scores.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Exactly one broadcast must arrive, and its extras must carry the offer's number 50 and
		// its appName.
		assertEquals(1, scores.size());
		assertEquals(50, scores.get(0).getIntExtra("number", 0));
		assertEquals("示例应用", scores.get(0).getStringExtra("app_name"));
	}

	@Test
	public void theServiceTakesItsActionsFromThisAppAlone() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		shadowOf(app.getPackageManager()).installPackage(other);
		Robolectric.buildService(DianleOfferHelpService.class).create();
		Intent download = new Intent(app.getPackageName() + ".android.intent.action.add_downloading_app")
				.putExtra("offer", DianleOfferActivity.SAMPLE_OFFER);

		// Sent from another package's context, the same intent must produce no toast. Sent from
		// this app, it must produce the download-queue toast, which shows the service filters on
		// the sender.
		app.createPackageContext("com.example.other", 0).sendBroadcast(download);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		app.sendBroadcast(download);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("示例应用已加入下载队列...请稍候...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDestroyedServiceStopsItsPollingTimerAndItsPool() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		List<Intent> scores = installSampleAndListenForScores(app);
		ServiceController<DianleOfferHelpService> service = Robolectric.buildService(DianleOfferHelpService.class).create();
		// destroy runs before addOpenApp, so the offer reaches a service whose timer and pool have
		// already been stopped.
		service.destroy();

		service.get().addOpenApp(new OfferInfo(new JSONObject(OPENED_OFFER)));
		// Unlike the wait above, these 75 rounds of 20 ms (about 1.5 s) always run in full, giving
		// any stray score broadcast time to arrive before the test checks that none did.
		for (int i = 0; i < 75; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(scores.isEmpty());
		// executor is a static field read with get(null), so the shutdown checked here applies to
		// every instance of the service in this JVM.
		Field executor = DianleOfferHelpService.class.getDeclaredField("executor");
		executor.setAccessible(true);
		assertTrue(((ExecutorService) executor.get(null)).isShutdown());
	}
}
