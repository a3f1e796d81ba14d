/*
 * Robolectric test of the daily sign-in. The first tap credits 500 and a second tap the same day
 * is refused. A fresh read from the server then confirms the balance stayed at 500.
 */
package com.ixrotix.activity.reg;

import static org.junit.Assert.assertEquals;

import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.util.Earn;
import com.ixrotix.util.UsersUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegActivityTest {

	@Test
	public void signingInCreditsPointsOnceADay() throws Exception {
		Earn.signedUp();
		RegActivity reg = Robolectric.setupActivity(RegActivity.class);
		reg.findViewById(R.id.qianDaoSubmit).performClick();
		// Waiting on the toast count rather than its text keeps the two taps' toasts apart.
		Earn.until(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("签到成功！获得500金币", ShadowToast.getTextOfLatestToast());
		Earn.until(() -> "500".equals(AbstractActivity.loginUsers.getPoints()));

		reg.findViewById(R.id.qianDaoSubmit).performClick();
		Earn.until(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("今天已经签到过了，明天再来吧！", ShadowToast.getTextOfLatestToast());
		// Points are cleared so the wait passes only once getUsersPojo has reloaded them, which
		// proves the 500 comes from the server rather than the local copy.
		AbstractActivity.loginUsers.setPoints(null);
		new UsersUtil().getUsersPojo();
		Earn.until(() -> AbstractActivity.loginUsers.getPoints() != null);
		assertEquals("500", AbstractActivity.loginUsers.getPoints());
	}
}
