// Stand-in for the 至讯 wall SDK's ArrowClickListener: the app list's back arrow closes it.
package com.priroren.adwall;

import android.view.View;

class ArrowClickListener implements View.OnClickListener {
	private final ApplistActivity activity;

	ArrowClickListener(ApplistActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
