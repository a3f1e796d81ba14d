/*
 * Shows the static help page under the shared title bar; its back button only closes the screen.
 */
package com.ixrotix.activity.more;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.activity.common.TitleCommon;

/**
 * 新手帮助: how to earn and exchange coins.
 */
public class HelpActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature comes before setContentView, as the platform requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);
		new TitleCommon().initPageTitle(this, "新手帮助");
		findViewById(R.id.but_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
