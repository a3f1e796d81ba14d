/*
 * Robolectric test that the new-task list labels each task from the signed-in user's flags,
 * without any server. loginUsers is set directly, and each row is read from the adapter's
 * ItemTitle2 value.
 */
package com.ixrotix.activity.newtask;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.pojo.UsersPojo;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewTaskActivityTest {

	@Test
	public void taskRowsFollowTheUsersFlags() {
		AbstractActivity.loginUsers = new UsersPojo();
		// With the new-task flag done and first registration not, row 0 shows the earned label and
		// row 1 the reward. Swapping the flags swaps the rows.
		AbstractActivity.loginUsers.setFinishNewTaskSign("1");
		AbstractActivity.loginUsers.setFinishFirstRegSign("0");
		ListView list = (ListView) Robolectric.setupActivity(NewTaskActivity.class).findViewById(R.id.exc_list);
		assertEquals("已赚取", row(list, 0));
		assertEquals("奖励500+", row(list, 1));

		AbstractActivity.loginUsers.setFinishNewTaskSign("0");
		AbstractActivity.loginUsers.setFinishFirstRegSign("1");
		// A new activity is set up after the flags change, because the rows are read from each
		// activity's own list.
		list = (ListView) Robolectric.setupActivity(NewTaskActivity.class).findViewById(R.id.exc_list);
		assertEquals("奖励500+", row(list, 0));
		assertEquals("已赚取", row(list, 1));
	}

	private static Object row(ListView list, int position) {
		return ((Map<?, ?>) list.getAdapter().getItem(position)).get("ItemTitle2");
	}
}
