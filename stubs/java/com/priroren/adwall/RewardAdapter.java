// Stand-in for the 至讯 wall SDK's RewardAdapter: a row per offer with its icon, title, reward and
// summary.
package com.priroren.adwall;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class RewardAdapter extends BaseAdapter {
	private final JifenqiangActivity activity;

	RewardAdapter(JifenqiangActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return activity.rewardItems.size();
	}

	public Object getItem(int position) {
		return activity.rewardItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RewardItem item = (RewardItem) activity.rewardItems.get(position);
		int side = activity.screenWidth / 7;
		LinearLayout row = new LinearLayout(activity);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(10, 10, 10, 10);
		row.setBackgroundColor(0xFFFFFFFF);
		ImageView icon = new ImageView(activity);
		icon.setImageDrawable((Drawable) activity.rewardIcons.get(position));
		row.addView(icon, new LinearLayout.LayoutParams(side, side));
		TextView text = new TextView(activity);
		text.setText(item.getTitle() + "  +" + (int) item.getRewardAmount() + item.getRewardUnit() + "\n" + item.getSummary());
		text.setTextColor(0xFF333333);
		text.setPadding(10, 0, 10, 0);
		row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
		ImageView down = new ImageView(activity);
		down.setImageDrawable(activity.downIcon);
		row.addView(down, new LinearLayout.LayoutParams(side / 2, side / 2));
		return row;
	}
}
