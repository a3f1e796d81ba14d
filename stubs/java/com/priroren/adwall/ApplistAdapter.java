// Stand-in for the 至讯 wall SDK's ApplistAdapter: a row per recommended app with the default icon
// and its title.
package com.priroren.adwall;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ApplistAdapter extends BaseAdapter {
	private final ApplistActivity activity;
	int itemCount = 0;

	ApplistAdapter(ApplistActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return itemCount;
	}

	public Object getItem(int position) {
		return activity.appItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int side = activity.screenWidth / 7;
		LinearLayout row = new LinearLayout(activity);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(10, 10, 10, 10);
		row.setBackgroundColor(0xFFFFFFFF);
		ImageView icon = new ImageView(activity);
		icon.setImageDrawable(activity.defaultIcon);
		row.addView(icon, new LinearLayout.LayoutParams(side, side));
		TextView title = new TextView(activity);
		title.setText(((AppItem) activity.appItems.get(position)).getTitle());
		title.setTextColor(0xFF333333);
		title.setPadding(10, 0, 10, 0);
		row.addView(title);
		return row;
	}
}
