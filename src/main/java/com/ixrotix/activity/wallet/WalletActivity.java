/*
 * Shows the wallet screen. The point labels and the user number come from loginUsers, and below
 * them is a three-row list. The list's click positions open income history (started for a result
 * with request code 2), exchange history, or account settings. The back key shows a loading
 * dialog, returns to StartActivity and finishes.
 */
package com.ixrotix.activity.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.activity.common.MenuCommon;
import com.ixrotix.activity.common.TitleCommon;
import com.ixrotix.activity.exchange.ExchangeHistoryActivity;
import com.ixrotix.activity.main.StartActivity;
import com.ixrotix.activity.more.AccountSetActivity;
import com.ixrotix.activity.percenter.MyCenterIncomeRecordHistoryActivity;
import com.ixrotix.util.BaseUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class WalletActivity extends AbstractActivity {

	private TextView leiji_jifenCount;
	private TextView now_jifenCount;
	private TextView userid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActicitys().put("wallet", this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.wallet);
		leiji_jifenCount = (TextView) this.findViewById(R.id.leiji_jifenCount);
		now_jifenCount = (TextView) this.findViewById(R.id.now_jifenCount);
		userid = (TextView) this.findViewById(R.id.userid);
		// Both the total and the current labels show the same getPoints() value, formatted by
		// BaseUtil.formatStringThousand.
		leiji_jifenCount.setText(BaseUtil.formatStringThousand(loginUsers.getPoints()));
		now_jifenCount.setText(BaseUtil.formatStringThousand(loginUsers.getPoints()));
		userid.setText(loginUsers.getNum());
		MenuCommon menuCommon = new MenuCommon();
		menuCommon.main_button_function(this, -1);
		TitleCommon title = new TitleCommon();
		title.initPageTitle(this, "我的钱包");
		ListView list = (ListView) this.findViewById(R.id.my_center_list);
		// Each row is a map with the single key "ItemTitle", which the SimpleAdapter below binds
		// into the R.id.ItemTitle view of the wallet_list layout.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> incomeMap = new HashMap<String, Object>();
		HashMap<String, Object> historyMap = new HashMap<String, Object>();
		HashMap<String, Object> accountMap = new HashMap<String, Object>();

		incomeMap.put("ItemTitle", "收入记录");

		historyMap.put("ItemTitle", "兑换记录");

		accountMap.put("ItemTitle", "修改用户");

		// The add order sets the list positions 0, 1 and 2 that the switch in onItemClick relies
		// on; reordering these lines requires changing the cases too.
		listItem.add(incomeMap);
		listItem.add(historyMap);
		listItem.add(accountMap);
		// 创建一个SimpleAdapter
		SimpleAdapter listItemAdapter = new SimpleAdapter(
				this, listItem,
				R.layout.wallet_list,
				new String[] { "ItemTitle" }, 
				new int[] { R.id.ItemTitle });

		list.setAdapter(listItemAdapter);
		
		list.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Any position other than 0 to 2 matches no case and does nothing.
				switch (position)
				{
				case 0:
					Intent myCenterIntent = new Intent();
					myCenterIntent.setClass(WalletActivity.this,MyCenterIncomeRecordHistoryActivity.class);
					startActivityForResult(myCenterIntent, 2);
					break;
				case 1:
					Intent intent = new Intent();
					intent.setClass(WalletActivity.this,ExchangeHistoryActivity.class);
					startActivity(intent);
					break;
				case 2:
					Intent intent1 = new Intent();
					intent1.setClass(WalletActivity.this,AccountSetActivity.class);
					startActivity(intent1);
					break;
					
				}

			}
		});
	}
	
	
	/**
	 * 按钮事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After finish(), the event is still handed to the superclass by the return below.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog_all =ProgressDialog.show(WalletActivity.this,"加载中...","加载中...请稍后！");
			Intent intent = new Intent(WalletActivity.this, StartActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
