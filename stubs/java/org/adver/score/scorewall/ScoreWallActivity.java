// Stand-in for the offer screens of the wall SDKs that no package registry serves (YJF, Youmi, Midi,
// Xiaomai, Wanpu, Easou, Winad, Pgswap, Miji, Datouniao, ZMAD, Shouxin, Yeeguo, AnWo, Punchbox):
// their offer servers are not here, so every stand-in opens this one plain screen with the wall's
// name and no offers. Back closes it.
package org.adver.score.scorewall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ScoreWallActivity extends Activity {

	/** Opens the plain offer screen of the wall named */
	public static void show(Context context, String wall) {
		context.startActivity(new Intent(context, ScoreWallActivity.class).putExtra("wall", wall));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.rgb(0xE8, 0xF5, 0xE9));
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("wall") + " 免费赚积分");
		title.setTextSize(20);
		title.setTextColor(Color.WHITE);
		title.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, 24, 0, 24);
		layout.addView(title);
		TextView empty = new TextView(this);
		empty.setText("暂无可做的任务，请稍后再来");
		empty.setTextColor(Color.BLACK);
		empty.setGravity(Gravity.CENTER);
		empty.setPadding(0, 48, 0, 48);
		layout.addView(empty);
		setContentView(layout);
	}
}
