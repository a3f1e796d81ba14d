// Stand-in for the 至讯 wall SDK's RewardItemClickListener: a click on an offer of the reward list.
package com.priroren.adwall;

import android.view.View;
import android.widget.AdapterView;

class RewardItemClickListener implements AdapterView.OnItemClickListener {
	private final JifenqiangActivity activity;

	RewardItemClickListener(JifenqiangActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.handleRewardClick(position);
	}
}
