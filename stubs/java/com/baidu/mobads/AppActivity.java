// Stand-in for the Baidu mobile ads SDK's landing page (com.baidu.mobads.AppActivity), which no
// package registry serves: the plain labelled screen a clicked banner opens; the back key returns
// to the app.
package com.baidu.mobads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

public class AppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView page = new TextView(this);
		page.setText("百度广告落地页\n（按返回键回到应用）");
		page.setGravity(Gravity.CENTER);
		page.setTextColor(Color.BLACK);
		page.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
		setContentView(page);
	}
}
