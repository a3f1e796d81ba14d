/*
 * Shows the logged-in user's referral counts and points for six levels as a table. onCreate binds
 * the views and builds a worker thread that sends request "10008" with loginUsers through
 * ConnectionServerMethod.sendData. The thread is started only when the user id is non-blank. The
 * thread never touches views: it posts a message to handler whose what is 0 for a null result, 1
 * for "success" and 2 otherwise, with the ResultObj under the key "result". handler runs on the
 * main thread, dismisses dialog_all and, on success, replaces loginUsers with the parsed user
 * before calling addRow once per level.
 */
package com.ixrotix.activity.percenter;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.activity.common.TitleCommon;
import com.ixrotix.pojo.ResultObj;
import com.ixrotix.pojo.UsersPojo;
import com.ixrotix.util.ConnectionServerMethod;
import com.ixrotix.util.JsonUtils;

//我推荐的人
public class MyRecommendActivity extends AbstractActivity {

	private TextView myNum;// 我的行数据
	private TextView message;
	private TextView table_title_01;
	private TextView table_title_02;
	private TextView table_title_03;
	// 排行表格
	private TableLayout paihangTableLayout = null;

	/**
	 * Loading placeholder, emptied once the data has arrived.
	 */
	private LinearLayout lodingLinearLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 将当前Activity放入Map，用于关闭
		this.getActicitys().put("myrecommend", this);
		// 将安卓的标题栏隐藏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features requested after content has been added.
		setContentView(R.layout.myrecommend);

		// 本页Title工具条
		TitleCommon title = new TitleCommon();
		title.initPageTitle(this, "我的推广");

		lodingLinearLayout = (LinearLayout) findViewById(R.id.loding);
		paihangTableLayout = (TableLayout) this.findViewById(R.id.paihangTableLayout);
		message = (TextView) this.findViewById(R.id.message);
		myNum = (TextView) this.findViewById(R.id.myNum);
		table_title_01 = (TextView) this.findViewById(R.id.title_01);
		table_title_02 = (TextView) this.findViewById(R.id.title_02);
		table_title_03 = (TextView) this.findViewById(R.id.title_03);

		// 返回上级菜单
		findViewById(R.id.but_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyRecommendActivity.this.finish();
			}
		});

		Thread thread = new Thread() {
			public void run() {

				// Runs off the main thread, so the result is only handed on through handler and
				// never written to views here.
				ResultObj result =  ConnectionServerMethod.sendData("10008",loginUsers);
				if (result == null) {
					Message messages = handler.obtainMessage(0);
					handler.sendMessage(messages);
				} else if (result.getResult().equals("success")) {
					Message messages = handler.obtainMessage(1);
					Bundle bundle = new Bundle();
					bundle.putSerializable("result", result);
					messages.setData(bundle);
					handler.sendMessage(messages);
				} else {
					Message messages = handler.obtainMessage(2);
					Bundle bundle = new Bundle();
					bundle.putSerializable("result", result);
					messages.setData(bundle);
					handler.sendMessage(messages);
				}
			}
		};

		// 数据填充过程提示
		dialog_all = ProgressDialog.show(this, "加载中...", "数据加载中...请稍后！");

		// 验证是否已经登录
		if (loginUsers.getId() != null && !loginUsers.getId().trim().equals("")) {

			// The progress dialog shown above stays up until handler dismisses it when the
			// thread's message arrives.
			runInBackground(thread,this);// 后台抓取数据

		} else {
			// 表示没有登录
			Toast.makeText(MyRecommendActivity.this, "系统错误，请退出悟空赚，重新进入！", Toast.LENGTH_SHORT).show();
			// No thread runs in this branch, so no message will come to close the dialog, and it
			// is dismissed here.
			dialog_all.dismiss();
		}
	}

	/**
	 * The Handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread where views may be changed.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 关闭进度条
			dialog_all.dismiss();

			// The cases match the what codes the thread sends: 0 for null, 1 for success and 2 for
			// a failure carrying a message.
			switch (msg.what) {
			case 0:// 服务器返回为空
				message.setText("服务器返回数据为空！");
				ResultObj serializable = (ResultObj) msg.getData().getSerializable("result");
				break;
			case 1:

				ResultObj resultsuccess = (ResultObj) msg.getData().getSerializable("result");
				// Concatenating with "" turns the data into a String, giving "null" if getData
				// returns null. The parsed user then replaces loginUsers, and the table reads it.
				loginUsers = JsonUtils
						.getObjectFormJson(resultsuccess.getData()+ "", UsersPojo.class);
				if (loginUsers != null) {

					// Clears the loading views before the rows are appended below the table
					// header.
					lodingLinearLayout.removeAllViews();

					// One row per level, ranks 1 to 6, each row pairing that level's extension
					// count with its extension points.
					addRow(1, loginUsers.getFirstExtensionCount(), loginUsers.getFirstExtensionPoint());
					addRow(2, loginUsers.getSecondExtensionCount(), loginUsers.getSecondExtensionPoint());
					addRow(3, loginUsers.getThirdExtensionCount(), loginUsers.getThirdExtensionPoint());
					addRow(4, loginUsers.getFourExtensionCount(), loginUsers.getFourExtensionPoint());
					addRow(5, loginUsers.getFiveExtensionCount(), loginUsers.getFiveExtensionPoint());
					addRow(6, loginUsers.getSixExtensionCount(), loginUsers.getSixExtensionPoint());
				
				} else {

					message.setText("没有要查信息");
				}
				break;
			case 2:
				ResultObj resultfail = (ResultObj) msg.getData().getSerializable("result");
				message.setText(resultfail.getMsg());
				break;
			}
		}
	};

	/**
	 * Appends one row of three centred cells to paihangTableLayout: the rank, the count and the
	 * points. The strings are shown as given.
	 */
	private void addRow(int rank, String pepCount,String pointTot) {
	// 创建行
	TableRow tableRow = new TableRow(this);
	// 创建列
	TextView textView0 = new TextView(this);

	TextView textView1 = new TextView(this);
	TextView textView2 = new TextView(this);
	
	textView0.setText(String.valueOf(rank));
	textView1.setText(pepCount);
	textView2.setText(pointTot);

	// Each cell takes its width from the matching header cell, so the columns line up with the
	// title row.
	int title_01W = table_title_01.getWidth();
	int title_02W = table_title_02.getWidth();
	int title_03W = table_title_03.getWidth();

	// The width less 2 leaves room for the 1-pixel left and right margins. For example, a
	// 120-pixel header gives a 118-pixel cell, plus 1 + 1 margin, which makes 120. Every row is 80
	// pixels high.
	LayoutParams params0 = new TableRow.LayoutParams(title_01W - 2, 80);
	LayoutParams params1 = new TableRow.LayoutParams(title_02W - 2, 80);
	LayoutParams params2 = new TableRow.LayoutParams(title_03W - 2, 80);

	// 1-pixel margins on all sides leave a thin gap between neighbouring cells and rows.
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

	textView0.setLayoutParams(params0);
	textView1.setLayoutParams(params1);
	textView2.setLayoutParams(params2);

	textView0.setGravity(Gravity.CENTER);
	textView1.setGravity(Gravity.CENTER);
	textView2.setGravity(Gravity.CENTER);

	textView0.setTextSize(15f);
	textView1.setTextSize(15f);
	textView2.setTextSize(15f);

	textView0.setBackgroundColor(Color.parseColor("#F8F7F4"));
	textView1.setBackgroundColor(Color.parseColor("#F8F7F4"));
	textView2.setBackgroundColor(Color.parseColor("#F8F7F4"));

	tableRow.addView(textView0);
	tableRow.addView(textView1);
	tableRow.addView(textView2);
	TableRow.LayoutParams paramstableRow = new TableRow.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
	tableRow.setLayoutParams(paramstableRow);
	paihangTableLayout.addView(tableRow);
}
	
}
