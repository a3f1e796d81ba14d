/*
 * Shows one of four rankings, chosen by the "viewFlag" extra: -1 total coins, 0 weekly
 * recommendations, 1 weekly tasks, 2 monthly coins; any other value falls back to the total
 * ranking. onCreate sets the page title and the user's own figure, then fetches the ranking on a
 * worker thread using a request code picked by the same flag. The handler parses the returned JSON
 * list, adds one table row per user in server order, and shows the user's rank when their id
 * appears. The worker and the handler communicate only through message codes 0, 1 and 2, with the
 * ResultObj attached to codes 1 and 2.
 */
package com.ixrotix.activity.more;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.activity.common.TitleCommon;
import com.ixrotix.pojo.ResultObj;
import com.ixrotix.pojo.UsersPojo;
import com.ixrotix.util.ConnectionServerMethod;
import com.ixrotix.util.JsonUtils;

import java.util.List;

public class LinelistActivity extends AbstractActivity {

	private TextView myPointName;
	private TextView myPointTxt;
	private TextView myNum;
	private TextView message;
	private TextView table_title_01;
	private TextView table_title_02;
	private TextView table_title_03;
	private TableLayout paihangTableLayout;
	private LinearLayout lodingLinearLayout;
	
	/**
	 * Stays -1, the total ranking, when the intent carries no extras.
	 */
	private int viewFlag=-1;//-1:总金币榜 0:周推荐榜 1:周任务榜 2:月金币排行

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The dialog is shown before the worker starts, so each message code closes it.
			dialog_all.dismiss();
			switch (msg.what) {
			case 0:// 服务器返回数据为空
				message.setText("服务器返回数据为空！");
				ResultObj result_n = (ResultObj) msg.getData().getSerializable("result");
				
				break;
			case 1:// 成功返回
				ResultObj resultsuccess = (ResultObj) msg.getData().getSerializable("result");
				// The data is turned into text and parsed as a list; each element is parsed again
				// from its string form into a UsersPojo below.
				List list=JsonUtils.getObjectFormJson(resultsuccess.getData()+"",List.class);
				if(!list.isEmpty()){
					// The loading placeholder is cleared only when there are rows to show; an
					// empty list leaves it in place and only sets the message.
					lodingLinearLayout.removeAllViews();
					boolean isUpFlag=false;
					String no="未上榜";
					for(int i=0;i<list.size();i++){
						String upStr=list.get(i).toString();
						UsersPojo up=JsonUtils.getObjectFormJson(upStr,UsersPojo.class);						
						// Rank is the 1-based position in the server's order, so the third element
						// is shown as rank 3.
						addRow(i+1,up);						
						// If the logged-in user's id matches, their rank replaces the "not ranked"
						// text; if there is no match, the rank view is left unchanged.
						if(up.getId().equals(loginUsers.getId())){		
							isUpFlag=true;
							no=(i+1)+"";
						}
					}
					if(isUpFlag)
						myNum.setText("第"+no+"名");
				}else{
					
					message.setText("没有要查信息");
				}
				
				break;
			case 2:// 失败
				ResultObj resultfail = (ResultObj) msg.getData().getSerializable("result");
				message.setText(resultfail.getMsg());
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores this activity under "MoreStartActivity" in the shared map.
		this.getActicitys().put("MoreStartActivity", this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_linelist);
		// Bundle.getInt returns 0 for a missing key, so extras without "viewFlag" select the
		// weekly recommendation ranking, not the default.
		if(this.getIntent().getExtras()!=null){
			viewFlag=this.getIntent().getExtras().getInt("viewFlag");
		}
		myPointName=(TextView) findViewById(R.id.myPointName);
		myPointTxt = (TextView) findViewById(R.id.myPointTxt);
		//返回
		findViewById(R.id.but_back).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				LinelistActivity.this.finish();
			}
		});
		//3.加载我的信息到头部
		switch(viewFlag){
			case -1://总金币排行
				TitleCommon titles2=new TitleCommon();
				titles2.initPageTitle(LinelistActivity.this,"总金币排行");
				myPointName.setText("我的总金币：");
				myPointTxt.setText(loginUsers.getHistoryPoints());
				break;
			case 0://周推荐排行
				TitleCommon titles0=new TitleCommon();
				titles0.initPageTitle(LinelistActivity.this,"周推荐排行");
				myPointName.setText("我的周推荐：");
				myPointTxt.setText(loginUsers.getWeekExtensionPoint());
				break;
			case 1://周任务排行
				TitleCommon titles1=new TitleCommon();
				titles1.initPageTitle(LinelistActivity.this,"周任务排行");
				myPointName.setText("我的周任务：");
				myPointTxt.setText(loginUsers.getWeekTaskPoint());
				break;
			case 2://月金币排行
				TitleCommon titles3=new TitleCommon();
				titles3.initPageTitle(LinelistActivity.this,"月金币排行");		
				myPointName.setText("我的月金币：");
				// The monthly figure is two strings parsed as doubles and added; for example, "12"
				// and "3" give "15.0", and "12" and "3.5" give "15.5".
				myPointTxt.setText(Double.parseDouble(loginUsers.getMonthExtensionPoint())+Double.parseDouble(loginUsers.getMonthTaskPoint())+"");
				break;
			default:
				TitleCommon titles4=new TitleCommon();
				titles4.initPageTitle(LinelistActivity.this,"总金币排行");
				myPointName.setText("我的总金币：");
				myPointTxt.setText(loginUsers.getHistoryPoints());
				break;
		}
		// These views are looked up before the worker starts, so they are set by the time the
		// handler uses them.
		lodingLinearLayout=(LinearLayout)findViewById(R.id.loding);
		paihangTableLayout = (TableLayout) findViewById(R.id.paihangTableLayout);
		message = (TextView) findViewById(R.id.message);
		myNum = (TextView) findViewById(R.id.myNum);
		table_title_01=(TextView) findViewById(R.id.title_01);
		table_title_02=(TextView) findViewById(R.id.title_02);
		table_title_03=(TextView) findViewById(R.id.title_03);
		//1、总金币排行//无参数
		//2、周推荐排行//无参数
		//3、周任务排行//无参数
		//4.月金币排行//无参数																		
		Thread thread = new Thread() {		
			@Override
			public void run() {
				ResultObj result;
				// Uses the same cases as the title switch; the default case sends the same request
				// as -1.
				switch(viewFlag){
					case -1:
						result = ConnectionServerMethod.sendData("10009", null);//总金币排行
						break;
					case 0:
						result = ConnectionServerMethod.sendData("10015", null);//周推荐排行
						break;
					case 1:
						result = ConnectionServerMethod.sendData("10014", null);//周任务排行
						break;
					case 2:
						result = ConnectionServerMethod.sendData("10016", null);//月金币排行
						break;
					default:
						result = ConnectionServerMethod.sendData("10009", null);//总金币排行
						break;
				}			
				
				if (result == null) {// 服务器不可用
					Message msg = handler.obtainMessage(0);
					handler.sendMessage(msg);
				} else {
					if (result.getResult().equals("success")) {
						Message msg = handler.obtainMessage(1);
						Bundle bundle = new Bundle();
						bundle.putSerializable("result", result);
						msg.setData(bundle);
						handler.sendMessage(msg);
					} else {// 失败
						Message msg = handler.obtainMessage(2);
						Bundle bundle = new Bundle();
						bundle.putSerializable("result", result);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				}
			}
		};
		// Shown before the worker starts so the handler can dismiss it.
		dialog_all = ProgressDialog.show(this, "加载中...", "数据加载中...请稍后！");
		runInBackground(thread, this);
	}
	
	/**
	 * Builds one ranking row with the rank, a name that falls back to getNum when the name is null
	 * or blank, and the points, then appends it to the table.
	 */
	private void addRow(int i,UsersPojo up) {
		TableRow tr = new TableRow(this);

		
		TextView tvNum = new TextView(this);
		TextView tvName = new TextView(this);
		TextView tvMoney = new TextView(this);		

		tvNum.setText(String.valueOf(i));
		if(up.getName()!=null&&!up.getName().trim().equals(""))
			tvName.setText(up.getName());
		else
			tvName.setText(up.getNum());
		tvMoney.setText(up.getPoints());
		// Each cell's width follows the header width measured at this moment; a header of 120
		// gives a cell of 118 plus 1 of margin on each side, so the row lines up with the header.
		int title_01W=table_title_01.getWidth();
		int title_02W=table_title_02.getWidth();
		int title_03W=table_title_03.getWidth();
		// 设置单元格内容靠附的方式和字体大小
		TableRow.LayoutParams layNum = new TableRow.LayoutParams(
				title_01W-2, 80);
		TableRow.LayoutParams layName = new TableRow.LayoutParams(
				title_02W-2, 80);
		TableRow.LayoutParams layMoney = new TableRow.LayoutParams(
				title_03W-2, 80);
		layNum.leftMargin = 1;
		layNum.topMargin = 1;
		layNum.bottomMargin = 1;
		layNum.rightMargin = 1;
		layName.leftMargin = 1;
		layName.topMargin = 1;
		layName.bottomMargin = 1;
		layName.rightMargin = 1;
		layMoney.leftMargin = 1;
		layMoney.topMargin = 1;
		layMoney.bottomMargin = 1;
		layMoney.rightMargin = 1;
		tvNum.setLayoutParams(layNum);
		tvName.setLayoutParams(layName);
		tvMoney.setLayoutParams(layMoney);
		tvNum.setGravity(Gravity.CENTER);
		tvName.setGravity(Gravity.CENTER);
		tvMoney.setGravity(Gravity.CENTER);
		tvNum.setTextSize(15);
		tvName.setTextSize(15);
		tvMoney.setTextSize(15);
		tvNum.setBackgroundColor(Color.parseColor("#F8F7F4"));
		tvName.setBackgroundColor(Color.parseColor("#F8F7F4"));
		tvMoney.setBackgroundColor(Color.parseColor("#F8F7F4"));

		// 将单元格内容写到行中
		tr.addView(tvNum);
		tr.addView(tvName);
		tr.addView(tvMoney);

		// The row is laid out with wrap-content width and fill-parent height before it is added to
		// the table.
		TableRow.LayoutParams paramstableRow = new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.FILL_PARENT);
		tr.setLayoutParams(paramstableRow);
		// 将行加入到表格中
		paihangTableLayout.addView(tr);
	}

}
