/*
 * Robolectric test that the guessing game refuses guesses during its evening window and otherwise
 * opens the result page. at builds a time zone in which the current local time is a chosen hour,
 * and the test switches the JVM default zone between taps. The finally block restores the original
 * zone and clears the points property.
 */
package com.ixrotix.game.jingcai;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.ixrotix.R;
import com.ixrotix.util.Earn;

import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JingCaiActivityTest {

	/** A time zone in which the local time is now hour:30 */
	private static TimeZone at(int hour) {
		long day = 24 * 3600000L;
		// The offset that moves the current UTC time of day to hour:30. For example, at 09:10 UTC,
		// at(21) needs 21:30 minus 09:10, which is 12h20m.
		long offset = hour * 3600000L + 1800000L - new Date().getTime() % day;
		// Wraps the offset into the range −12h to +12h. In the example, 12h20m becomes −11h40m,
		// which still gives 21:30 locally, on the previous day.
		return new SimpleTimeZone((int) (((offset + day / 2) % day + day) % day - day / 2), "T");
	}

	@Test
	public void aGuessIsRefusedFrom20To22AndOtherwiseShowsOnTheResultPage() throws Exception {
		System.setProperty("appserver.points", "1000");
		TimeZone zone = TimeZone.getDefault();
		try {
			Earn.signedUp();
			JingCaiActivity jc = Robolectric.setupActivity(JingCaiActivity.class);
			((TextView) jc.findViewById(R.id.jcnum)).setText("7");
			// 21:30 falls inside the blocked window, so the tap gives a toast and opens no dialog.
			// 12:30 then lets the guess through to JingCaiResultActivity.
			TimeZone.setDefault(at(21));
			jc.findViewById(R.id.but_rec_jingcai).performClick();
			assertEquals("抱歉，每天的20:00到22点不能竞猜，感谢你的参与！", ShadowToast.getTextOfLatestToast());
			assertEquals(null, ShadowDialog.getLatestDialog());

			TimeZone.setDefault(at(12));
			jc.findViewById(R.id.but_rec_jingcai).performClick();
			JingCaiResultActivity result = Robolectric.buildActivity(JingCaiResultActivity.class, Earn.next()).setup().get();
			assertEquals("已竞猜：7", ((TextView) result.findViewById(R.id.nowJc)).getText().toString());
			assertEquals(View.VISIBLE, result.findViewById(R.id.nowJc).getVisibility());
			assertEquals(View.GONE, result.findViewById(R.id.my_jc_but).getVisibility());
		} finally {
			TimeZone.setDefault(zone);
			System.clearProperty("appserver.points");
		}
	}
}
