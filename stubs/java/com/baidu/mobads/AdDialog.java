// Part of the ad SDK stand-ins (Baidu's and GDT's interstitials, the YJF plaque): the plain
// labelled dialog they show as their ad; a tap closes it.
package com.baidu.mobads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class AdDialog {

	public static void show(Context context, String label, int color,
			DialogInterface.OnDismissListener onDismiss) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView box = new TextView(context);
		box.setText(label + "\n（点击关闭）");
		box.setGravity(Gravity.CENTER);
		box.setTextColor(Color.BLACK);
		box.setBackgroundColor(color);
		box.setMinHeight(400);
		box.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(box);
		dialog.setOnDismissListener(onDismiss);
		dialog.show();
	}
}
