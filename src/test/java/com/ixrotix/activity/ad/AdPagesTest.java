/*
 * Robolectric tests for the ad pages that credit coins for viewing interstitials and banners.
 * Results are checked through toasts and through the user's income records fetched from the
 * server. Every test starts from signIn, so AbstractActivity.loginUsers holds a freshly signed-up
 * account. The helpers build on each other: view opens an interstitial and keeps it 10 s, toast
 * waits for an exact toast text, and income requests 10010 for the current user. Waits use real
 * Thread.sleep calls, so these tests run for tens of seconds.
 */
package com.ixrotix.activity.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobads.AppActivity;
import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.activity.main.StartActivity;
import com.ixrotix.util.BaseUtil;
import com.ixrotix.util.ConnectionServerMethod;
import com.ixrotix.util.Constants;
import com.ixrotix.util.Earn;
import com.ixrotix.util.JsonUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdPagesTest {

	/** Home loads the ad slots (its own device goes to registration); then a registered user signs in */
	@Before
	public void signIn() throws Exception {
		Earn.server();
		StartActivity home = Robolectric.setupActivity(StartActivity.class);
		Earn.until(home::isFinishing);
		Earn.signedUp();
	}

	@Test
	public void anInterstitialKeptOpenCreditsOnceAndASecondViewInTheCooldownIsRefused() throws Exception {
		OneAdActivity page = Robolectric.setupActivity(OneAdActivity.class);
		view(page, R.id.but_baidu_plug_show_onead);
		toast("恭喜获得10金币！");
		// The balance goes from nothing to exactly 10, so the freshly signed-up account starts at
		// 0 points.
		assertEquals("10", AbstractActivity.loginUsers.getPoints());

		// A second 10 s view right after the first falls inside the cooldown. It gets the refusal
		// toast, and the server still holds a single income record.
		view(page, R.id.but_baidu_plug_show_onead);
		toast("距离上次看广告间隔时间不足，无效点击！");
		assertEquals(1, income().size());
	}

	@Test
	public void aBannerClickedAndLeftForTheWaitCreditsTheSlotsServerId() throws Exception {
		ActivityController<SixAdActivity> page = Robolectric.buildActivity(SixAdActivity.class).setup();
		((ViewGroup) page.get().findViewById(R.id.adLayout_baidu)).getChildAt(0).performClick();
		// The click on the banner's first child must start AppActivity, the ad screen.
		assertEquals(AppActivity.class.getName(), Earn.next().getComponent().getClassName());
		// Pausing and stopping, sleeping 21 s, then restarting and resuming simulates leaving the
		// page for the ad and returning after the wait. The result is a 60-coin credit whose
		// record has the epType shown below.
		page.pause().stop();
		Thread.sleep(21000);
		page.restart().resume();
		toast("恭喜获得60金币！");
		assertEquals("6分钟广告", ((JSONObject) income().get(0)).getString("epType"));
	}

	@Test
	public void aBannerCountsAgainAfterAnEarlyReturnAndAReturnAtOnceAfterARewardEarnsNothing()
			throws Exception {
		ActivityController<EightAdActivity> page = Robolectric.buildActivity(EightAdActivity.class).setup();
		View banner = ((ViewGroup) page.get().findViewById(R.id.adLayout_baidu)).getChildAt(0);
		banner.performClick();
		// Returning straight after the click gives the too-short toast and no credit. The next
		// click followed by the 21 s absence then earns 80.
		page.pause().stop().restart().resume();
		toast("广告页面展示时间不足，不能获得金币!");
		banner.performClick();
		page.pause().stop();
		Thread.sleep(21000);
		page.restart().resume();
		toast("恭喜获得80金币！");
		// the page's 8-minute wait has passed
		page.get().getSharedPreferences("seead", Context.MODE_PRIVATE).edit().remove("8").commit();
		// With the stored wait removed, a click followed by an immediate return still earns
		// nothing, leaving only the 80-coin record.
		banner.performClick();
		page.pause().stop().restart().resume();
		toast("广告页面展示时间不足，不能获得金币!");
		assertEquals(1, income().size());
	}

	@Test
	public void anInterstitialClosedRightAfterItMayBeClosedCredits() throws Exception {
		TwoAdActivity page = Robolectric.setupActivity(TwoAdActivity.class);
		page.findViewById(R.id.but_baidu_plug_show_twoad_one).performClick();
		// 7.5 s lets the countdown reach the point where the dialog may be closed. Dismissing it
		// right then still credits 10.
		Thread.sleep(7500);
		toast("可以关闭！");
		ShadowDialog.getLatestDialog().dismiss();
		toast("恭喜获得10金币！");
	}

	/** The second tap comes while the ad shows, so none is loaded and it only restarts the countdown */
	@Test
	public void aTapWithNoAdLoadedRestartsTheCountdownAndANewAdClosedAtOnceEarnsNothing()
			throws Exception {
		FiveAdActivity page = Robolectric.setupActivity(FiveAdActivity.class);
		page.findViewById(R.id.but_gdt_banner_show_fivead).performClick();
		page.findViewById(R.id.but_gdt_banner_show_fivead).performClick();
		// Because of the double tap, 6.5 s is too short and the dismissal earns nothing.
		Thread.sleep(6500);
		ShadowDialog.getLatestDialog().dismiss();
		toast("时间不足，不能获得金币");
		// A fresh ad dismissed with no wait also earns nothing, so the server ends with no income
		// records at all.
		page.findViewById(R.id.but_gdt_banner_show_fivead).performClick();
		ShadowDialog.getLatestDialog().dismiss();
		toast("时间不足，不能获得金币");
		assertEquals(0, income().size());
	}

	@Test
	public void aBannerPageOpenedBeforeTheAdDataLoadedClosesWithAMessage() {
		// The shared static map is saved so the finally block can restore it for other tests.
		// Setting it to null makes both banner pages finish at setup with the not-loaded toast.
		Map<String, String> slots = Constants.pulbic_id_clck_ad_map;
		Constants.pulbic_id_clck_ad_map = null;
		try {
			for (Class<? extends Activity> type : Arrays.asList(FifteenActivity.class,
					TwentyAdActivity.class)) {
				assertTrue(Robolectric.setupActivity(type).isFinishing());
				assertEquals("抱歉！广告数据未加载完成，请退出重试！", ShadowToast.getTextOfLatestToast());
			}
		} finally {
			Constants.pulbic_id_clck_ad_map = slots;
		}
	}

	@Test
	public void theDailyLimitPerAddressStopsThePage() throws Exception {
		OneAdActivity page = Robolectric.setupActivity(OneAdActivity.class);
		// The seead preferences keep the day's view count under today's short date joined with the
		// public IP. Storing 501 there makes the next view end in the limit dialog, with no income
		// record.
		page.getSharedPreferences("seead", Context.MODE_PRIVATE).edit()
				.putString(BaseUtil.toShortDate(new Date()) + Constants.publicIp, "501").commit();
		view(page, R.id.but_gdt_banner_show_onead);
		// The dialog is polled until its message view exists, then the message text is read.
		Earn.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
		assertEquals("您今天看广告的次数已达上限，请明天再来！", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.dialog_message)).getText().toString());
		assertEquals(0, income().size());
	}

	/** Opens the interstitial behind the button, keeps it open 10 s and closes it */
	private static void view(Activity page, int button) throws InterruptedException {
		page.findViewById(button).performClick();
		Thread.sleep(10000);
		ShadowDialog.getLatestDialog().dismiss();
	}

	private static void toast(String text) throws InterruptedException {
		// Only the latest toast is compared, so a matching toast that is followed by another one
		// does not satisfy the wait.
		Earn.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The user's income records on the server */
	private static List<?> income() {
		// Request 10010 with the signed-in user returns a JSON array. It is parsed as a plain List
		// whose elements are fastjson JSONObjects, which is why the banner test can cast them.
		return JsonUtils.getObjectFormJson(ConnectionServerMethod.sendData("10010",
				AbstractActivity.loginUsers).getData(), List.class);
	}
}
