/*
 * Shows the user's downline list, loading it with request code 10021 and the logged-in user on a
 * background thread while the shared progress dialog is showing. The UI-thread handler dismisses
 * that dialog and then acts on the message code: 0 for no reply, 1 for result "success" with a
 * JSON list of users, 2 for a failure message shown as text. Each listed user becomes one table
 * row of number, registration date and name. An empty list leaves the placeholder and says there
 * is no downline in the last day.
 */
package com.ixrotix.activity.percenter;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public class MyDownActivity extends AbstractActivity {

	// 正在加载
	private LinearLayout lodingLinearLayout;
	private TableLayout paihangTableLayout;
	private TextView message;
	private TextView myNum;
	// 标题
	private TextView table_title_01;
	private TextView table_title_02;
	private TextView table_title_03;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which follows on the next line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 页面布局文件
		this.setContentView(R.layout.mydown);

		new TitleCommon().initPageTitle(
				this, "我的下线");

		this.lodingLinearLayout = (LinearLayout) this
				.findViewById(R.id.loding);
		this.paihangTableLayout = (TableLayout) this
				.findViewById(R.id.paihangTableLayout);
		this.message = (TextView) this.findViewById(R.id.message);
		this.myNum = (TextView) this.findViewById(R.id.myNum);
		this.table_title_01 = (TextView) this.findViewById(R.id.title_01);
		this.table_title_02 = (TextView) this.findViewById(R.id.title_02);
		this.table_title_03 = (TextView) this.findViewById(R.id.title_03);
		findViewById(R.id.but_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Only builds the worker here; it starts after the dialog below is shown.
		Thread thread = new Thread() {
			public void run() {
				ResultObj result = ConnectionServerMethod.sendData("10021",
						loginUsers);
				if (result == null) {
					Message msg = handler.obtainMessage(0);
					handler.sendMessage(msg);
				} else {
					if (result.getResult().equals("success")) {
						Message msg = handler.obtainMessage(1);
						Bundle bundle = new Bundle();
						bundle.putSerializable("result", result);
						msg.setData(bundle);
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage(2);
						Bundle bundle = new Bundle();
						bundle.putSerializable("result", result);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				}
			}
		};
		// Shown before the worker starts so the handler always has a dialog to dismiss; dialog_all
		// is the static one shared with other screens.
		dialog_all = ProgressDialog.show(MyDownActivity.this, "加载中...",
				"数据加载中...请稍后！");
		runInBackground(thread,MyDownActivity.this);
	}

	/**
	 * Created with the activity on the UI thread, so handleMessage can update views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Dismissed first, for every message code including unknown ones.
			dialog_all.dismiss();
			ResultObj resultsuccess = null, resultfail = null, serializable = null;
			UsersPojo upp = null;
			List list = null;
			String upStr = null;
			switch (msg.what) {
			case 0:
				message.setText("服务器返回数据为空！");
				serializable = (ResultObj) msg.getData().getSerializable(
						"result");
				break;
			case 1:
				resultsuccess = (ResultObj) msg.getData().getSerializable(
						"result");
				// Same two-step parse as the income screen: the list is read from the reply text,
				// then each element is parsed again as a UsersPojo.
				list = JsonUtils.getObjectFormJson(resultsuccess.getData() + "",
						List.class);
				// The loading placeholder is removed only when at least one user is returned.
				if (!list.isEmpty()) {
					lodingLinearLayout.removeAllViews();
					for (int i = 0; i < list.size(); i++) {
						upStr = list.get(i).toString();
						upp = JsonUtils.getObjectFormJson(upStr,
								UsersPojo.class);
						addRow(upp);
					}
				} else {
					message.setText("最近1天您没有下线信息！");
				}
				break;
			case 2:
				resultfail = (ResultObj) msg.getData().getSerializable("result");
				message.setText(resultfail.getMsg());
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Unlike the income table, cells here have a fixed height of 80 pixels instead of filling the
	 * row height.
	 */
	private void addRow(UsersPojo up) {
		TableRow tableRow = new TableRow(this);
		TextView textView0 = new TextView(this);
		TextView textView1 = new TextView(this);
		TextView textView2 = new TextView(this);
		textView0.setText(up.getNum());
		textView1.setText(up.getRegDate());
		textView2.setText(up.getName());

		// Header widths are read when the reply arrives; a width minus 2 plus two 1-pixel margins
		// equals the header width, e.g. 150 gives 148 + 1 + 1.
		int title_01W = this.table_title_01.getWidth();
		int title_02W = this.table_title_02.getWidth();
		int title_03W = this.table_title_03.getWidth();
		// 控制位置，布局大小,上下左右距离
		TableRow.LayoutParams params0 = new TableRow.LayoutParams(
				title_01W - 2, 80);
		TableRow.LayoutParams params1 = new TableRow.LayoutParams(
				title_02W - 2, 80);
		TableRow.LayoutParams params2 = new TableRow.LayoutParams(
				title_03W - 2, 80);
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

		// 文字居中
		textView0.setGravity(Gravity.CENTER);
		textView1.setGravity(Gravity.CENTER);
		textView2.setGravity(Gravity.CENTER);

		// 设置字体的大小
		textView0.setTextSize(15);
		textView1.setTextSize(15);
		textView2.setTextSize(15);

		// 设置表格背景色
		textView0.setBackgroundColor(Color.parseColor("#F8F7F4"));
		textView1.setBackgroundColor(Color.parseColor("#F8F7F4"));
		textView2.setBackgroundColor(Color.parseColor("#F8F7F4"));

		// 往空间中加入text
		tableRow.addView(textView0);
		tableRow.addView(textView1);
		tableRow.addView(textView2);

		// The row wraps its width, so the table sees the sum of the three cells and their margins.
		TableRow.LayoutParams paramstableRow = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		tableRow.setLayoutParams(paramstableRow);
		// 最后将这一行显示在表格里
		paihangTableLayout.addView(tableRow);
	}
}
