/*
 * Loads the signed-in user's exchange records from the server and lays them out as rows of a
 * four-column table. loadData sends request "10011" on a worker thread. That thread touches no
 * views; it posts a Message to handler with what 0 for no response, 1 for success or 2 for a
 * server-reported failure, and cases 1 and 2 carry the ResultObj in a Bundle. The handler is
 * created as a field during construction, so it runs on the main thread; it parses the JSON list
 * and calls addRow for each entry. Each cell takes its width from the matching header TextView so
 * the data columns line up with the titles.
 */
package com.ixrotix.activity.exchange;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.activity.common.TitleCommon;
import com.ixrotix.pojo.ExchangeWaterPojo;
import com.ixrotix.pojo.ResultObj;
import com.ixrotix.util.ConnectionServerMethod;
import com.ixrotix.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 兑换记录查询类
 * */
public class ExchangeHistoryActivity extends AbstractActivity {
	
	private TableLayout historyTableLayout;
	private LinearLayout lodingLinearLayout,loding_more;
	private TextView message,message2, table_title_01, table_title_02, table_title_03,
	table_title_04 ;
	Handler myHandler;
		
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		AbstractActivity.getActicitys().put("ExchangeHistoryActivity", this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exc_history);
		new TitleCommon().initPageTitle(this, "兑换记录");
		historyTableLayout = (TableLayout)this.findViewById(R.id.historyTableLayout);
		lodingLinearLayout = (LinearLayout)this.findViewById(R.id.loding);
		loding_more = (LinearLayout)this.findViewById(R.id.loding_more);
		message = (TextView)this.findViewById(R.id.message);
		message2 = (TextView)this.findViewById(R.id.message2);
		table_title_01 = (TextView)this.findViewById(R.id.title_01);
		table_title_02 = (TextView)this.findViewById(R.id.title_02);
		table_title_03 = (TextView)this.findViewById(R.id.title_03);
		table_title_04 = (TextView)this.findViewById(R.id.title_04);
		findViewById(R.id.but_back).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {			
				finish();
			}
		});
		// Records load once, at creation; nothing reloads them on resume.
		loadData();
	}
	
	/**
	 * Builds the worker thread for request "10011" but hands it to runInBackground only when the user
	 * id is non-blank. Otherwise only a toast is shown and no rows load.
	 */
	public void loadData(){
		Thread thread = new Thread(){
			public void run(){
				// A blocking network call, which is why it runs off the main thread; loginUsers
				// itself is sent as the request payload.
				ResultObj result = ConnectionServerMethod.sendData("10011",loginUsers);
				if(result == null){
					Message msg = handler.obtainMessage(0);
					handler.sendMessage(msg);
				}else{
					// Only the exact string "success" counts as success; any other result goes to
					// what 2, where the server's message is shown.
					if(result.getResult().equals("success")){
						Message msg = handler.obtainMessage(1);
						Bundle bundle = new Bundle();
						bundle.putSerializable("result", result);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}else{
						Message msg = handler.obtainMessage(2);
						Bundle bundle = new Bundle();
						bundle.putSerializable("result", result);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				}
			}
		};
		// A null or whitespace-only id, such as "  ", takes the toast branch instead.
		if(loginUsers.getId() != null && !loginUsers.getId().trim().equals("")){
			runInBackground(thread, this);
		}else {
			Toast.makeText(this, "系统错误，请退出悟空赚，重新进入！", Toast.LENGTH_SHORT).show();
		}
	}
	
	
    /**
     * Runs on the main thread, so it may update views. Each case matches a what code posted by
     * loadData.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
             switch(msg.what){
             case 0://服务器返回为空
                 message.setText("服务器返回数据为空！");
     			ResultObj serializable = (ResultObj)msg.getData().getSerializable("result");
                 break;
             case 1://请求成功
            	 ResultObj resultsuccess = (ResultObj)msg.getData().getSerializable("result");
            	 // The data is turned into text with +"" and parsed as a List. Each element's
            	 // toString() is then parsed again as an ExchangeWaterPojo.
            	 List list = JsonUtils.getObjectFormJson(resultsuccess.getData()+"", List.class);
     			 if(!list.isEmpty()){
     				 // The loading indicator is cleared only when there are rows; an empty list
     				 // leaves it in place and sets message instead.
     				 lodingLinearLayout.removeAllViews();
     				for(int i = 0; i< list.size(); i++){
     	    	    		String upStr = list.get(i).toString();
     	    	    		ExchangeWaterPojo ewp = JsonUtils.getObjectFormJson(upStr, ExchangeWaterPojo.class);
     	    	    		addRow(ewp);
     	    	    	}
     			 }else{
     				message.setText("没有要查信息");	
     			 }
                 break;
             case 2://请求失败
            	 ResultObj resultfail = (ResultObj)msg.getData().getSerializable("result");
            	 // Shows the server's own message text for the failed request.
            	 message.setText(resultfail.getMsg());
            	 break;
             default:
                 break;
             }
        }
   };
	
	
	@SuppressWarnings("deprecation")
	private void addRow(ExchangeWaterPojo ewp){
		
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
	    
		TableRow tableRow = new TableRow(this);
		TextView textView0 = new TextView(this);
		TextView textView1 = new TextView(this);
		TextView textView2 = new TextView(this);
		TextView textView3 = new TextView(this);
		// The cells hold exchange type, submit date, points and deal status, in the same order as
		// the title_01 to title_04 headers whose widths they copy.
		textView0.setText(ewp.getExcType());
		textView1.setText(ewp.getExcSubDate());
		textView2.setText(ewp.getExcPoint());
		textView3.setText(ewp.getExcDealStatus());
		
		// getWidth() gives the header's laid-out width in pixels, and 0 if the header has not been
		// laid out yet when the response arrives.
		int title_01W = table_title_01.getWidth();
		int title_02W = table_title_02.getWidth();
		int title_03W = table_title_03.getWidth();
		int title_04W = table_title_04.getWidth();
		
		// Each cell is as wide as its header and 80 pixels tall.
		TableRow.LayoutParams params0 = new TableRow.LayoutParams(title_01W, 80);
		TableRow.LayoutParams params1 = new TableRow.LayoutParams(title_02W, 80);
		TableRow.LayoutParams params2 = new TableRow.LayoutParams(title_03W, 80);
		TableRow.LayoutParams params3 = new TableRow.LayoutParams(title_04W, 80);
		
		// The 1-pixel margins on every side leave a gap around each #F8F7F4 cell, so whatever is
		// behind the row shows between cells.
		params0.leftMargin = 1;
		params0.topMargin = 1;    
		params0.bottomMargin = 1;
		params0.rightMargin = 1;
		params1.leftMargin = 1;
		params1.topMargin = 1;    
		params1.bottomMargin = 1;
		params1.rightMargin = 1;
		params2.leftMargin = 1;
		params2.topMargin = 1;    
		params2.bottomMargin = 1;
		params2.rightMargin = 1;
		params3.leftMargin = 1;
		params3.topMargin = 1;    
		params3.bottomMargin = 1;
		params3.rightMargin = 1;
		
		textView0.setLayoutParams(params0);
		textView1.setLayoutParams(params1);
		textView2.setLayoutParams(params2);
		textView3.setLayoutParams(params3);
		
		textView0.setGravity(Gravity.CENTER);
		textView1.setGravity(Gravity.CENTER);
		textView2.setGravity(Gravity.CENTER);
		textView3.setGravity(Gravity.CENTER);
		
		// 15 is in scaled pixels, the default unit of setTextSize(float).
		textView0.setTextSize(15);
		textView1.setTextSize(15);
		textView2.setTextSize(15);
		textView3.setTextSize(15);
		
		textView0.setBackgroundColor(Color.parseColor("#F8F7F4"));
		textView1.setBackgroundColor(Color.parseColor("#F8F7F4"));
		textView2.setBackgroundColor(Color.parseColor("#F8F7F4"));
		textView3.setBackgroundColor(Color.parseColor("#F8F7F4"));
		
		tableRow.addView(textView0);
		tableRow.addView(textView1);
		tableRow.addView(textView2);
		tableRow.addView(textView3);
		
		TableRow.LayoutParams paramstableRow = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.FILL_PARENT);
		tableRow.setLayoutParams(paramstableRow);
		
		// Appended after any rows already in the table, so records appear in list order.
		historyTableLayout.addView(tableRow);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
