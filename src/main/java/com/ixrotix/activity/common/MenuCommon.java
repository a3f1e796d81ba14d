/*
 * Wires the five tabs of the shared bottom bar: TABS and SCREENS are parallel arrays, so view
 * TABS[i] opens the activity whose class name is SCREENS[i]. Each call marks only the selected tab
 * and gives every tab a listener that opens its screen by class name.
 */
package com.ixrotix.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixrotix.R;

/**
 * The bottom tab bar (layout menu_bar): 0 home, 1 earn centre, 2 exchange, 3 personal centre,
 * 4 more; -1 highlights none.
 */
public class MenuCommon {

	private static final int[] TABS = { R.id.menu_home, R.id.menu_earn, R.id.menu_exchange,
			R.id.menu_percenter, R.id.menu_more };
	private static final String[] SCREENS = { "com.ixrotix.activity.main.StartActivity",
			"com.ixrotix.activity.earncenter.EarnCenter",
			"com.ixrotix.activity.exchange.ExchangeActivity",
			"com.ixrotix.activity.percenter.PercenterActivity",
			"com.ixrotix.activity.more.MoreActivity" };

	/**
	 * Highlights the tab selected; another tab opens its screen, and closes this one unless it is
	 * home.
	 */
	public void main_button_function(final Activity activity, final int selected) {
		// Example: on the exchange screen (selected 2), tapping tab 4 opens MoreActivity and
		// finishes the exchange screen, while tapping tab 2 does nothing.
		for (int i = 0; i < TABS.length; i++) {
			final int tab = i;
			View view = activity.findViewById(TABS[i]);
			view.setSelected(i == selected);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (tab == selected) {
						return;
					}
					activity.startActivity(new Intent().setClassName(activity, SCREENS[tab]));
					// Home stays on the back stack when another tab is opened from it; any other
					// screen closes so tabs do not pile up. With -1 every tap opens a screen and
					// closes this one.
					if (selected != 0) {
						activity.finish();
					}
				}
			});
		}
	}
}
