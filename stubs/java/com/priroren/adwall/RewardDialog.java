// Stand-in for the 至讯 wall SDK's RewardDialog: an offer's reward and text, with a download button.
package com.priroren.adwall;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

class RewardDialog extends Dialog implements View.OnClickListener {
	private final Activity activity;
	private final String adId;
	private final Button downloadButton;

	RewardDialog(Activity activity, String type, String title, String appUrl, String ratio, String adDesc,
			String adId, String iconUrl, String url, String downloadUrl, String summary, String reward,
			String taskUrl, int eventReward, Drawable icon) {
		super(activity);
		this.activity = activity;
		this.adId = adId;
		setTitle(title);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(20, 20, 20, 20);
		ImageView iconView = new ImageView(activity);
		iconView.setImageDrawable(icon);
		layout.addView(iconView, new LinearLayout.LayoutParams(96, 96));
		TextView text = new TextView(activity);
		text.setText("奖励：" + reward + "\n" + summary + "\n" + adDesc);
		layout.addView(text);
		downloadButton = new Button(activity);
		downloadButton.setText("免费下载");
		downloadButton.setOnClickListener(this);
		layout.addView(downloadButton);
		Button cancelButton = new Button(activity);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(this);
		layout.addView(cancelButton);
		setContentView(layout);
	}

	public void onClick(View view) {
		if (view == downloadButton) {
			DownloadRecord.download(activity, adId, adId);
			Toast.makeText(activity, "开始下载，请稍后", 1000).show();
		}
		dismiss();
	}
}
