/*
 * Robolectric tests for screens reached from MoreActivity: account-settings and feedback
 * validation, and the weekly leaderboard. open signs up a user, taps an entry on a fresh
 * MoreActivity and builds the screen from the intent it started, so each test begins signed in on
 * its target screen. Rejected input shows a toast and opens no dialog.
 */
package com.ixrotix.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.pojo.UsersPojo;
import com.ixrotix.util.ConnectionServerMethod;
import com.ixrotix.util.Earn;
import com.ixrotix.util.JsonUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	/** Opens the entry of the "more" screen and returns the screen it starts */
	private static <T extends Activity> T open(int entry, Class<T> screen) throws Exception {
		Earn.signedUp();
		Robolectric.setupActivity(MoreActivity.class).findViewById(entry).performClick();
		return Robolectric.buildActivity(screen, Earn.next()).setup().get();
	}

	@Test
	public void accountSettingsRejectAnInvalidPhoneAndAnUnconfirmedPassword() throws Exception {
		AccountSetActivity set = open(R.id.zhanghushezhi, AccountSetActivity.class);
		((TextView) set.findViewById(R.id.user_tele)).setText("12345");
		set.findViewById(R.id.submit).performClick();
		assertEquals("手机号码输入有误！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		((TextView) set.findViewById(R.id.user_tele)).setText("");
		((TextView) set.findViewById(R.id.user_password2)).setText("654321");
		set.findViewById(R.id.submit).performClick();
		assertEquals("确认密码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void feedbackTooShortIsRefusedAndAValidOneReachesTheServer() throws Exception {
		FeedbackActivity feedback = open(R.id.yonghufankui, FeedbackActivity.class);
		TextView text = (TextView) feedback.findViewById(R.id.feedback_text);
		// Ten characters padded with two spaces (12 raw) are refused, while 11 characters pass, so
		// the length is counted after trimming. The valid text opens FeedbackOkActivity.
		text.setText(" 十个字的意见反馈内容 ");
		feedback.findViewById(R.id.feedback_submit).performClick();
		assertEquals("反馈的内容长度太短，请修改后再次提交！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		text.setText("十一个字的意见反馈内容");
		feedback.findViewById(R.id.feedback_submit).performClick();
		assertEquals(FeedbackOkActivity.class.getName(), Earn.next().getComponent().getClassName());
	}

	@Test
	public void aLeaderboardListsUsersInTheServersOrderAndMarksTheUsersRank() throws Exception {
		// The property is set only around sign-up and cleared in finally, so it cannot leak into
		// other tests.
		System.setProperty("appserver.points", "1000");
		try {
			Earn.signedUp();
		} finally {
			System.clearProperty("appserver.points");
		}
		LinelistActivity board = open(R.id.more_rank_week_task, LinelistActivity.class);
		TextView myNum = (TextView) board.findViewById(R.id.myNum);
		Earn.until(() -> myNum.getText().length() > 0);
		// Request 10014 gives the server's order independently of the screen. The table has one
		// header row plus one row per user, and each row's second cell holds the name.
		List<?> order = JsonUtils.getObjectFormJson(ConnectionServerMethod.sendData("10014", null).getData(), List.class);
		TableLayout table = (TableLayout) board.findViewById(R.id.paihangTableLayout);
		assertEquals(order.size() + 1, table.getChildCount());
		int mine = 0;
		for (int i = 0; i < order.size(); i++) {
			UsersPojo user = JsonUtils.getObjectFormJson(order.get(i).toString(), UsersPojo.class);
			TableRow row = (TableRow) table.getChildAt(i + 1);
			assertEquals(user.getName(), ((TextView) row.getChildAt(1)).getText().toString());
			// mine ends as the signed-in user's 1-based row, or 0 if the user is absent. For
			// example, a user found at index 2 is expected as 第3名.
			mine = user.getId().equals(AbstractActivity.loginUsers.getId()) ? i + 1 : mine;
		}
		assertEquals("第" + mine + "名", myNum.getText().toString());
	}
}
