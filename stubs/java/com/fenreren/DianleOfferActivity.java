// Stand-in for the 点乐 offer-wall SDK's offer screen. The SDK's server is not here: its offer list
// comes back as one plain sample offer; a click hands the offer to DianleOfferHelpService to download.
package com.fenreren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class DianleOfferActivity extends Activity implements View.OnClickListener {
	static final String SAMPLE_OFFER = "{type:3, adId:'1', packageName:'com.example.sample', appName:'示例应用',"
			+ " name:'试玩示例应用', number:50, delay:30}";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("点乐 免费赚积分");
		layout.addView(title);
		try {
			OfferInfo offer = new OfferInfo(new JSONObject(SAMPLE_OFFER));
			Button button = new Button(this);
			button.setText(offer.getAppName() + "  +" + offer.getNumber() + "积分\n下载安装并试用"
					+ offer.getDelay() + "秒即可获得积分");
			button.setOnClickListener(this);
			layout.addView(button);
		} catch (JSONException e) {
		}
		setContentView(layout);
	}

	public void onClick(View view) {
		sendBroadcast(new Intent(getPackageName() + ".android.intent.action.add_downloading_app")
				.putExtra("offer", SAMPLE_OFFER));
	}
}
