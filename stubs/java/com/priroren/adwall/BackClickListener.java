// Stand-in for the 至讯 wall SDK's BackClickListener: the reward list's back arrow closes it.
package com.priroren.adwall;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	private final JifenqiangActivity activity;

	BackClickListener(JifenqiangActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
