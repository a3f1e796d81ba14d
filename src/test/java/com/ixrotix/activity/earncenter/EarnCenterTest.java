/*
 * Robolectric tests for EarnCenter and the offer-wall helpers. They cover which walls open, the
 * refresh throttle, and how points earned inside a third-party wall move onto the user's server
 * balance. Each test signs up through Earn.signedUp, then reads the balance from
 * AbstractActivity.loginUsers. It waits with Earn.until because the transfers finish off the test
 * thread. Each wall SDK's point store is set directly, either through its own call or with
 * ReflectionHelpers on a static field.
 */
package com.ixrotix.activity.earncenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.appoffers.OffersManager;
import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.adutil.AnWoUtil;
import com.ixrotix.adutil.BaiDuUtil;
import com.ixrotix.adutil.ChuKongUtil;
import com.ixrotix.util.AppServer;
import com.ixrotix.util.Constants;
import com.ixrotix.util.Earn;
import com.priroren.adwall.JifenqiangActivity;
import com.punchbox.ads.OfferWallAd;
import com.zkmm.appoffer.ZkmmAppOffer;

import net.ad.wanpu.AppConnect;

import org.adver.score.scorewall.ScoreWallActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EarnCenterTest {

	@Test
	public void onlyWallsInTheServersListOpen() throws Exception {
		Earn.signedUp();
		// After '17' is withdrawn from AppServer, the zhixun wall still opens JifenqiangActivity,
		// while tapping shouxin gives a toast instead of a screen.
		AppServer.withdraw("17");
		// Both flags are reset first, so the wait below sees the value set when this EarnCenter
		// loads, not one left over from another test.
		Constants.display_zhixun_flag = Constants.display_shouxin_flag = false;
		EarnCenter ec = Robolectric.setupActivity(EarnCenter.class);
		Earn.until(() -> Constants.display_zhixun_flag);
		ec.findViewById(R.id.zhixun).performClick();
		assertEquals(JifenqiangActivity.class.getName(), Earn.next().getComponent().getClassName());
		ec.findViewById(R.id.shouxin).performClick();
		assertEquals("抱歉！该金矿处于系统维护中，请稍后重试！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSecondRefreshWithinTenSecondsIsRefused() throws Exception {
		Earn.signedUp();
		EarnCenter ec = Robolectric.setupActivity(EarnCenter.class);
		// Two taps in a row: the second falls inside the ten-second window and is refused at once,
		// while the first still ends with the success toast.
		ec.findViewById(R.id.but_refush).performClick();
		ec.findViewById(R.id.but_refush).performClick();
		assertEquals("刷新频繁，请稍后再次刷新！", ShadowToast.getTextOfLatestToast());
		Earn.until(() -> "刷新成功！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void pointsTakenInAWallMoveToTheServer() throws Exception {
		final long before = Long.parseLong(Earn.signedUp().getPoints());
		Constants.display_wanpu_flag = false;
		ActivityController<EarnCenter> controller = Robolectric.buildActivity(EarnCenter.class).setup();
		EarnCenter ec = controller.get();
		Earn.until(() -> Constants.display_wanpu_flag);
		ec.findViewById(R.id.wanpu).performClick();
		assertEquals(ScoreWallActivity.class.getName(), Earn.next().getComponent().getClassName());
		// 120 points are awarded inside the wall. Pausing and resuming the activity triggers the
		// transfer, after which the balance has risen by 120 and the wall's own count is 0.
		AppConnect.getInstance(ec).awardPoints(120);
		controller.pause().resume();
		Earn.until(() -> AbstractActivity.loginUsers.getPoints().equals("" + (before + 120)));
		assertEquals(0, AppConnect.getInstance(ec).getPoints());
	}

	@Test
	public void aWallsPointsAreCreditedOnceEvenWhenALaterReadFails() throws Exception {
		final long before = Long.parseLong(Earn.signedUp().getPoints());
		Activity ac = Robolectric.setupActivity(Activity.class);
		// points is set as a static field before the wall is constructed, so the new OfferWallAd
		// reports 12 to chukong_adspend.
		ReflectionHelpers.setStaticField(OfferWallAd.class, "points", 12.0);
		OfferWallAd chukong = new OfferWallAd(ac);
		new ChuKongUtil().chukong_adspend(ac, chukong);
		Earn.until(() -> AbstractActivity.loginUsers.getPoints().equals("" + (before + 12)));
		assertEquals(0, chukong.queryPoints(), 0);

		// Records the thread that read the wall, so the loop can join it and know each transfer
		// has finished.
		final Thread[] reader = new Thread[1];
		ZkmmAppOffer anwo = new ZkmmAppOffer() {
			private int reads;

			@Override
			public synchronized int getTotalOfferVirtualCurrency(Context context) {
				reader[0] = Thread.currentThread();
				// The first read returns 50 and every later read throws, so the second transfer
				// fails partway.
				if (reads++ > 0) {
					throw new IllegalStateException("offline");
				}
				return 50;
			}
		};
		AnWoUtil anwoUtil = new AnWoUtil(ac);
		// Two transfers run. The final balance must be before + 12 + 50 = before + 62, which shows
		// the failed second read neither credits again nor undoes the first credit.
		for (int i = 0; i < 2; i++) {
			reader[0] = null;
			anwoUtil.anwo_adspend(ac, anwo);
			Earn.until(() -> reader[0] != null);
			reader[0].join();
		}
		assertEquals("" + (before + 62), AbstractActivity.loginUsers.getPoints());
	}

	@Test
	public void baiduPointsTakenFromThePoolAreRecorded() throws Exception {
		final long before = Long.parseLong(Earn.signedUp().getPoints());
		// The static pool and the callback both report 30, and the balance must rise by exactly
		// 30.
		ReflectionHelpers.setStaticField(OffersManager.class, "points", 30);
		new BaiDuUtil(Robolectric.setupActivity(Activity.class)).onPointsChanged(30);
		Earn.until(() -> AbstractActivity.loginUsers.getPoints().equals("" + (before + 30)));
	}
}
