/*
 * Puts a given text into the title view of an activity's current layout.
 */
package com.ixrotix.activity.common;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.ixrotix.R;

public class TitleCommon {

	private Activity activity;
	private TextView title_name_view;// 标题文字
	private Button title_back_button;// 标题返回按钮
	
	/**
	 * The activity must already have called setContentView, or the title view lookup finds nothing
	 * to set.
	 */
	public void initPageTitle(final Activity activity, String title_name) {
		
		this.activity = activity;
		
		title_name_view = (TextView) activity.findViewById(R.id.title_name);
		title_name_view.setText(title_name);
	}

}
