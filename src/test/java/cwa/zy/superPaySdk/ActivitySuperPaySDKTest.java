/*
 * Drives ActivitySuperPaySDK as a game would. superPay is called from a plain Activity, the Intent
 * it starts is used to build the pay screen, and the game's callback collects results in a list.
 * With no pay app present the screen shows a failure dialog. Its negative button must give exactly
 * one unpaid result carrying billing id "03". After a failed version read, the tip's button must
 * finish the screen.
 */
package cwa.zy.superPaySdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivitySuperPaySDKTest {

	/** Starts a purchase from a plain screen, as the game does, and opens the pay screen. */
	private static ActivityController<ActivitySuperPaySDK> startPay(final List<SuperToolPayResultObject> results) {
		// Every result handed to the game is added to the list, so the tests can count callbacks
		// as well as read them.
		SuperToolCallbackInterface game = new SuperToolCallbackInterface() {
			public void suterToolPayCallback(SuperToolPayResultObject r) {
				results.add(r);
			}
		};
		Activity caller = Robolectric.setupActivity(Activity.class);
		ActivitySuperPaySDK.superPay(caller,
				new SuperToolPayObject(game, "96", "原地复活", "立即原地复活", "03", 200, false), true, "10086");
		// Robolectric records the start request instead of launching it, so the pay screen is
		// built by hand from that Intent.
		Intent started = shadowOf(caller).getNextStartedActivity();
		ActivityController<ActivitySuperPaySDK> pay =
				Robolectric.buildActivity(ActivitySuperPaySDK.class, started).setup();
		// Idling runs what the screen posted during setup, including the failure dialog that the
		// tests read next.
		ShadowLooper.idleMainLooper();
		return pay;
	}

	@Test
	public void withoutThePayAppAPurchaseEndsInOneUnpaidCallback() {
		final List<SuperToolPayResultObject> results = new ArrayList<SuperToolPayResultObject>();
		ActivityController<ActivitySuperPaySDK> pay = startPay(results);

		AlertDialog failure = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		failure.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The screen is torn down after the click, so a callback from destroy would show up as a
		// second result and break the count of one.
		pay.pause().stop().destroy();

		assertEquals(1, results.size());
		assertEquals("03", results.get(0).getBillingId());
		assertFalse(results.get(0).isSuccess());
	}

	@Test
	public void theTipOfAFailedVersionReadClosesThePayScreen() {
		ActivitySuperPaySDK pay = startPay(new ArrayList<SuperToolPayResultObject>()).get();

		// The failure handler is called directly with the tip text, as a failed version read would
		// call it.
		pay.getVersionCodeLoctionFail("获取<超级支付通>版本失败。");
		ShadowLooper.idleMainLooper();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(pay.isFinishing());
	}
}
