// Stand-in for the 至讯 wall SDK's TipDialog: how an offer's reward is had.
package com.priroren.adwall;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

class TipDialog extends Dialog {
	TipDialog(Activity activity) {
		super(activity);
		setTitle("提示");
		TextView text = new TextView(activity);
		text.setText("应用下载完成后，请安装并打开，即可获得奖励。");
		text.setPadding(20, 20, 20, 20);
		setContentView(text);
	}
}
