/*
 * Robolectric test of the exchange flow. An account created with 60000 points asks for a Q-coin
 * exchange, which is refused first for a tier above the balance and then for mismatched QQ
 * numbers, and finally accepted. The result is checked on the balance and in the exchange history
 * table. Each screen is built from the intent that Earn.next returns.
 */
package com.ixrotix.activity.exchange;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.util.Earn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {

	@Test
	public void anExchangeWithinItsTierLowersThePointsAndShowsInTheHistory() throws Exception {
		// The property is set only around Earn.signedUp and cleared in finally, so it cannot leak
		// into other tests.
		System.setProperty("appserver.points", "60000");
		try {
			Earn.signedUp();
		} finally {
			System.clearProperty("appserver.points");
		}
		ExchangeActivity exchange = Robolectric.setupActivity(ExchangeActivity.class);
		((ListView) exchange.findViewById(R.id.exc_list)).performItemClick(null, 0, 0);
		QQBiExchangeActivity qq = Robolectric.buildActivity(QQBiExchangeActivity.class, Earn.next()).setup().get();
		// The tier behind radioButton3 costs more than the balance, so that submit gets the
		// insufficient-points toast.
		qq.findViewById(R.id.radioButton3).performClick();
		qq.findViewById(R.id.submit).performClick();
		assertEquals("你的积分不足，还需要继续努力啊！", ShadowToast.getTextOfLatestToast());

		qq.findViewById(R.id.radioButton2).performClick();
		((TextView) qq.findViewById(R.id.qqNumber1)).setText("10001");
		((TextView) qq.findViewById(R.id.qqNumber2)).setText("10002");
		qq.findViewById(R.id.submit).performClick();
		assertEquals("两次输入的QQ号码不正确，请检查！", ShadowToast.getTextOfLatestToast());

		((TextView) qq.findViewById(R.id.qqNumber2)).setText("10001");
		qq.findViewById(R.id.submit).performClick();
		Earn.until(() -> qq.isFinishing());
		// one exchange of 50000 reached the server, the refused ones none
		assertEquals("10000", AbstractActivity.loginUsers.getPoints());

		exchange.findViewById(R.id.excHistoryButton).performClick();
		ExchangeHistoryActivity history = Robolectric.buildActivity(ExchangeHistoryActivity.class, Earn.next()).setup().get();
		TableLayout table = (TableLayout) history.findViewById(R.id.historyTableLayout);
		// Row 0 is the header, so two children means a single exchange row. Its amount cell shows
		// the float text 50000.0.
		Earn.until(() -> table.getChildCount() == 2);
		TableRow row = (TableRow) table.getChildAt(1);
		assertEquals("Q币", ((TextView) row.getChildAt(0)).getText().toString());
		assertEquals("50000.0", ((TextView) row.getChildAt(2)).getText().toString());
	}
}
