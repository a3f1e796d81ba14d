/*
 * Feeds SoftBroadcast a package-added broadcast for a package whose archive info matches an
 * advertised ad's apk, and expects that ad's DownloadRecord to be marked installed. The ad and the
 * record share the id "7" and are held in WallManager's singleton lists, which outlive this test
 * within the process.
 */
package com.priroren.adwall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoftBroadcastTest {

	@Test
	public void anInstallOfTheAdvertisedPackageStartsTheReport() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		AdItem ad = new AdItem();
		ad.setCmsId("7");
		ad.setSoftwareName("7");
		WallManager.getInstance().getAdItems().add(ad);
		DownloadRecord record = new DownloadRecord("7", "7");
		WallManager.getInstance().getDownloadRecords().add(record);
		PackageInfo apk = new PackageInfo();
		apk.packageName = "com.example.seven";
		apk.applicationInfo = new ApplicationInfo();
		apk.applicationInfo.packageName = apk.packageName;
		// The shadow package manager answers archive lookups for the ad's apk path with this
		// package. That is how the broadcast's package name can be tied back to the ad.
		shadowOf(context.getPackageManager()).setPackageArchiveInfo(ad.getApkPath(), apk);

		new SoftBroadcast().onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.seven")));
		// installed can change after onReceive returns, so it is polled every 20 ms for up to 2 s.
		// The looper is not idled here.
		for (int i = 0; i < 100 && !record.installed; i++) {
			Thread.sleep(20);
		}
		assertTrue(record.installed);
	}
}
