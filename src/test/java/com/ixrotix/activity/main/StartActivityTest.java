/*
 * Robolectric test of first launch. With the server started and no account for the device,
 * StartActivity finishes and hands off to RegisterActivity. Registering leads back to
 * StartActivity, and home then shows the new user's number. Each step builds the next activity
 * from the intent that Earn.next returns.
 */
package com.ixrotix.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.activity.common.RegisterActivity;
import com.ixrotix.util.Earn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void aNewDeviceRegistersAndThenHomeShowsItsNumber() throws Exception {
		Earn.server();
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		Intent next = Earn.next();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());

		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
		// The last digits of nanoTime vary the account name, so repeated runs are unlikely to
		// collide on the server.
		String name = "新" + System.nanoTime() % 10000;
		((TextView) register.findViewById(R.id.register_account)).setText(name);
		((TextView) register.findViewById(R.id.register_password)).setText("secret");
		register.findViewById(R.id.register_but_ok).performClick();
		next = Earn.next();
		assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());

		StartActivity home = Robolectric.buildActivity(StartActivity.class, next).setup().get();
		final TextView num = (TextView) home.findViewById(R.id.start_num);
		// The number is filled in after the home screen loads, so the test waits for text first.
		// It must be six digits starting with 1, prefixed on screen by the label.
		Earn.until(() -> num.getText().length() > 0);
		assertEquals(name, AbstractActivity.loginUsers.getName());
		assertTrue(AbstractActivity.loginUsers.getNum().matches("1\\d{5}"));
		assertEquals("编号：" + AbstractActivity.loginUsers.getNum(), num.getText().toString());
	}
}
