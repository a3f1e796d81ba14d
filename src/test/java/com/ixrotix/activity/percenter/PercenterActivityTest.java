/*
 * Robolectric test that the personal centre's earned-today dialog reports the day's sign-in
 * points. Request 10004 signs the user in on the server, then tapping the second list item opens a
 * dialog whose message must show 500.
 */
package com.ixrotix.activity.percenter;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.pojo.RegisteWaterPojo;
import com.ixrotix.util.ConnectionServerMethod;
import com.ixrotix.util.Earn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PercenterActivityTest {

	@Test
	public void earnedTodayShowsTheDaysPoints() throws Exception {
		Earn.signedUp();
		RegisteWaterPojo sign = new RegisteWaterPojo();
		sign.setUsersId(AbstractActivity.loginUsers.getId());
		// The sign-in is made on the server before the activity opens, so the day already has a
		// credit when the centre reads it.
		assertEquals("success", ConnectionServerMethod.sendData("10004", sign).getResult());

		PercenterActivity centre = Robolectric.setupActivity(PercenterActivity.class);
		ListView list = (ListView) centre.findViewById(R.id.my_center_list);
		// The item at position 1 is tapped, then the dialog is polled until it exists and has its
		// message view.
		list.performItemClick(null, 1, 1);
		Earn.until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertEquals("今日已赚 500 金币",
				((TextView) shown.findViewById(R.id.dialog_message)).getText().toString());
	}
}
