package com.fenreren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DianleOfferHelpServiceTest {

	@Test
	public void aValidOfferThatWasOpenedBroadcastsTheAddScoreActionWithItsPoints() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.sample";
		shadowOf(app.getPackageManager()).installPackage(installed);
		final List<Intent> scores = new ArrayList<Intent>();
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				scores.add(intent);
			}
		}, new IntentFilter(app.getPackageName() + ".action.add_score.success"));
		Robolectric.buildService(DianleOfferHelpService.class).create();

		app.sendBroadcast(new Intent(app.getPackageName() + ".android.intent.action.add_open_app")
				.putExtra("offer", "{type:3, packageName:'com.example.sample', appName:'示例应用', number:50, delay:0}"));
		for (int i = 0; i < 250 && scores.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(1, scores.size());
		assertEquals(50, scores.get(0).getIntExtra("number", 0));
		assertEquals("示例应用", scores.get(0).getStringExtra("app_name"));
	}
}
