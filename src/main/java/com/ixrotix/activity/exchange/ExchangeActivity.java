/*
 * Shows the exchange menu: a four-row list built from fixed maps, a history button, a bottom ad
 * banner and the user's point balance. Each row opens its own exchange screen with
 * startActivityForResult. onCreate registers the activity in the shared activity map, wires the
 * views and listeners, and builds the banner. onResume redraws the balance from loginUsers every
 * time the screen comes back, including on return from an exchange screen. Both the on-screen back
 * button and the hardware back key start StartActivity and finish this screen.
 */
package com.ixrotix.activity.exchange;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.activity.common.MenuCommon;
import com.ixrotix.activity.main.StartActivity;
import com.ixrotix.util.BaseUtil;
import com.ixrotix.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class ExchangeActivity extends AbstractActivity {
	
	private Button excHistoryButton;
	private TextView jifenCount;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Registered under the key "ExchangeStartActivity", not the class name, so any lookup of
		// this screen in the shared map must use that key.
		AbstractActivity.getActicitys().put("ExchangeStartActivity", this);
		// requestWindowFeature must run before setContentView, or the platform throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.exchange);
		new MenuCommon().main_button_function(this, -1);
		
		excHistoryButton = (Button)this.findViewById(R.id.excHistoryButton);
		jifenCount = (TextView)this.findViewById(R.id.jifenCount);
		excHistoryButton.setOnClickListener(new buttonClickListener());
		//listview
		//生成适配器的Item和动态数组对应的元素
		ListView list = (ListView)findViewById(R.id.exc_list);
		// Each map is one row. Its keys must match the from-array given to the adapter below, and
		// the order of the add calls fixes the position values handled in onItemClick.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> qBiMap = new HashMap<String, Object>(),
		dianhuaMap = new HashMap<String, Object>(),
		zhifubaoMap = new HashMap<String, Object>(),
		caifutongMap = new HashMap<String, Object>(); 
		// ItemImage holds an int drawable resource id, which SimpleAdapter sets as the image of
		// the ItemImage view.
		qBiMap.put("ItemImage", R.drawable.qbi);
		qBiMap.put("ItemTitle", "兑换Q币");
		// The subtitle states a 50,000 minimum for this row, which matches the smaller of the two
		// point amounts QQBiExchangeActivity charges.
		qBiMap.put("ItemTitle2", "五万起");
		dianhuaMap.put("ItemImage", R.drawable.exc_dianhua);
		dianhuaMap.put("ItemTitle", "手机号充值");
		dianhuaMap.put("ItemTitle2", "十万起");
		zhifubaoMap.put("ItemImage", R.drawable.exc_zhifubao);
		zhifubaoMap.put("ItemTitle", "支付宝充值");
		zhifubaoMap.put("ItemTitle2", "十万起");
		caifutongMap.put("ItemImage", R.drawable.exc_caifutong);
		caifutongMap.put("ItemTitle", "财付通充值");
		caifutongMap.put("ItemTitle2", "十万起");
		listItem.add(qBiMap);
		listItem.add(dianhuaMap);
		listItem.add(zhifubaoMap);
		listItem.add(caifutongMap);
		//生成适配器的Item和动态数组对应的元素
		SimpleAdapter listItemAdapter = new SimpleAdapter(this,listItem,//数据源
				R.layout.exc_list_item,//ListItem的XML实现
				//动态数组与ListItem对应的子项
				new String[] {"ItemImage","ItemTitle","ItemTitle2"}, 
				//ListItem的XML文件里面的子项ID
				new int[] {R.id.ItemImage,R.id.ItemTitle,R.id.ItemTitle2}
		);
		list.setAdapter(listItemAdapter);
		//编写listview的点击事件
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position,long arg3) {
				// position is the clicked row, so each case must match the add order above.
				// All four screens share request code 1, so a returned result cannot tell which
				// option was used.
				switch(position){
				case 0:
					Intent intentQbi = new Intent();
					intentQbi.setClass(ExchangeActivity.this, QQBiExchangeActivity.class);
					ExchangeActivity.this.startActivityForResult(intentQbi, 1);
					break;
				case 1:
					Intent intentTelephone = new Intent();
					intentTelephone.setClass(ExchangeActivity.this, TelephoneExchangeActivity.class);
					ExchangeActivity.this.startActivityForResult(intentTelephone, 1);
					break;
				case 2:
					Intent intentAlipay = new Intent();
					intentAlipay.setClass(ExchangeActivity.this, AlipayExchangeActivity.class);
					ExchangeActivity.this.startActivityForResult(intentAlipay, 1);
					break;
				case 3:
					Intent intentcaifutong = new Intent();
					intentcaifutong.setClass(ExchangeActivity.this, CaiFuTongExchangeActivity.class);
					ExchangeActivity.this.startActivityForResult(intentcaifutong, 1);
					break;
				default:
					break;
				}
			}
			
		});
		// Fills layout_gdt_banner_exchange with a new ad view; see initBottomAd.
		initBottomAd();
		findViewById(R.id.but_back).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The dialog is kept in the inherited dialog_all field. This screen is then
				// finished right after StartActivity is launched, so back does not return here.
				dialog_all = ProgressDialog.show(ExchangeActivity.this, "加载中...", "加载中...请稍后！");    
				startActivity(new Intent(ExchangeActivity.this,StartActivity.class));
				finish();
			}
		});
	}
	
	/**
	 * Opens ExchangeHistoryActivity with plain startActivity, so no result comes back. This screen
	 * stays in the back stack, unlike the back paths that finish it.
	 */
	public class buttonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent0 = new Intent();
			intent0.setClass(ExchangeActivity.this, ExchangeHistoryActivity.class);
			startActivity(intent0);
		}	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key gets extra handling; every key, back included, is still passed on to
		// super.onKeyDown.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			dialog_all = ProgressDialog.show(this, "加载中...", "加载中...请稍后！");    
			Intent intent = new Intent(this,StartActivity.class);
			startActivity(intent);
	    	finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume(){
		// Set on every resume, before super.onResume(), so the shown balance follows loginUsers
		// after returning from an exchange screen. getPoints() is a string passed through
		// BaseUtil.formatStringThousand.
		jifenCount.setText(BaseUtil.formatStringThousand(loginUsers.getPoints()));
		super.onResume();
	}
	
	/**
	 * Sets the ad SDK's app id and secret from Constants, then puts one new AdView into the banner
	 * container.
	 */
	private void initBottomAd(){
		// 设置百度联盟的appsid和appsec
		AdView.setAppSid(this, Constants.public_banner_baidu_id);
		AdView.setAppSec(this, Constants.public_banner_baidu_id);
		
		LinearLayout banner_gdt = (LinearLayout) this.findViewById(R.id.layout_gdt_banner_exchange);
		AdView adView_baidu_bottom = new AdView(this);
		// Clearing first leaves the container holding only this AdView, even if the method runs
		// again.
		banner_gdt.removeAllViews();
		banner_gdt.addView(adView_baidu_bottom);
	}
}
