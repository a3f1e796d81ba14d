/*
 * Runs the offer wall and the app list under Robolectric with external storage reported as
 * mounted. Both screens fill their lists after setup, so each test alternates a 20 ms sleep with
 * idling the main looper, for at most 100 rounds (about 2 s), before checking. The first test
 * reads the sample offer's row and clicks it to get a showing RewardDialog. The second checks the
 * app list's empty-list footer before start and its removal once appItems is filled.
 */
package com.priroren.adwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JifenqiangActivityTest {

	@Test
	public void showsTheSampleOfferAndAClickOnItOpensTheRewardDialog() throws Exception {
		// The storage state is set before the activity is built, so the activity already sees it
		// from its first lifecycle call.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		JifenqiangActivity wall = Robolectric.setupActivity(JifenqiangActivity.class);
		for (int i = 0; i < 100 && wall.rewardList.getChildCount() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, wall.rewardList.getVisibility());
		View row = wall.rewardList.getChildAt(0);
		// A row is a LinearLayout whose second child holds the offer's text. startsWith allows
		// more text after the name and reward.
		assertTrue(((TextView) ((LinearLayout) row).getChildAt(1)).getText().toString().startsWith("示例应用  +100金币"));

		// performItemClick goes through the list's item click listener with position 0 and id 0,
		// which is the path a user's tap takes.
		wall.rewardList.performItemClick(row, 0, 0);
		assertTrue(ShadowDialog.getLatestDialog() instanceof RewardDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theAppListShowsItsFooterUntilItsAppsAreLoaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<ApplistActivity> controller = Robolectric.buildActivity(ApplistActivity.class).create().visible();
		shadowOf(Looper.getMainLooper()).idle();
		// The content view's first child is the screen's layout, and that layout's second child is
		// the app list.
		ListView list = (ListView) ((ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		assertEquals(1, list.getFooterViewsCount());
		// While the list has no items, its only child is the footer. The footer's inner
		// LinearLayout holds the empty-list message as its second child.
		LinearLayout footer = (LinearLayout) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
		assertTrue(footer.isShown());
		assertEquals("暂时未有符合要求的精品应用...", ((TextView) footer.getChildAt(1)).getText().toString());

		// start comes only after the footer checks. The loop then waits until appItems is no
		// longer empty.
		controller.start();
		for (int i = 0; i < 100 && controller.get().appItems.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more idle after appItems fills lets the list's update run before the footer and
		// child counts are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(1, list.getChildCount());
	}
}
