/*
 * Loads the logged-in user's income records with request code 10010 on a background thread and
 * appends each record as a three-cell row to a table. loadData builds the worker, which maps the
 * reply to message 0 (no reply), 1 (result "success") or 2 (any other result). The handler,
 * created on the UI thread, either writes a status text or parses the reply data as a JSON list
 * and calls addRow once per element. Cell widths copy the current widths of the three header views
 * so rows line up under the headers.
 */
package com.ixrotix.activity.percenter;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.activity.common.TitleCommon;
import com.ixrotix.pojo.EarnPointPojo;
import com.ixrotix.pojo.ResultObj;
import com.ixrotix.util.ConnectionServerMethod;
import com.ixrotix.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyCenterIncomeRecordHistoryActivity extends AbstractActivity {
	// 信息界面
	private TextView message;
	// 加载更多
	private LinearLayout loding_more;
	// 正在加载
	private TextView message2;
	/**
	 * Loading placeholder, emptied only when a non-empty record list arrives.
	 */
	private LinearLayout lodingLinearLayout;
	/**
	 * Table that addRow appends one row to per record.
	 */
	private TableLayout historyTableLayout;
	// 标题
	private TextView table_title_01;
	private TextView table_title_02;
	private TextView table_title_03;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActicitys().put("MyCenterIncomeRecordHistoryActivity",
				MyCenterIncomeRecordHistoryActivity.this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 页面布局文件
		this.setContentView(R.layout.my_center_income_record);

		// 修改页面标题栏
		new TitleCommon().initPageTitle(
				MyCenterIncomeRecordHistoryActivity.this, "收入记录");

		this.lodingLinearLayout = (LinearLayout) this
				.findViewById(R.id.loding);
		this.historyTableLayout = (TableLayout) this
				.findViewById(R.id.historyTableLayout);
		this.message2 = (TextView) this.findViewById(R.id.message2);
		this.loding_more = (LinearLayout) this
				.findViewById(R.id.loding_more);
		this.message = (TextView) this.findViewById(R.id.message);
		this.table_title_01 = (TextView) this.findViewById(R.id.title_01);
		this.table_title_02 = (TextView) this.findViewById(R.id.title_02);
		this.table_title_03 = (TextView) this.findViewById(R.id.title_03);
		// The request is asynchronous, so setting up the back button afterwards does not delay the
		// load.
		this.loadData();
		findViewById(R.id.but_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void loadData() {
		Thread thread = new Thread() {
			public void run() {
				ResultObj result = ConnectionServerMethod.sendData("10010",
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
		// A request is sent only when the user id is non-null and not blank after trimming, e.g.
		// an id of "  " shows the toast and nothing loads.
		if (loginUsers.getId() != null && !loginUsers.getId().trim().equals("")) {
			runInBackground(thread, MyCenterIncomeRecordHistoryActivity.this);
		} else {
			Toast.makeText(MyCenterIncomeRecordHistoryActivity.this,
					"系统错误，请退出悟空赚，重新进入！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Bound to the UI thread's looper because it is created with the activity, so it may change
	 * views directly.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ResultObj resultsuccess = null, resultfail = null, serializable = null;
			EarnPointPojo epp = null;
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
				// The reply data is made into text with +"" and parsed as a raw List; each element
				// is turned back into text and parsed again as an EarnPointPojo.
				list = JsonUtils.getObjectFormJson(resultsuccess.getData() + "",
						List.class);
				if (!list.isEmpty()) {
					// With an empty list the placeholder stays and only the message text changes.
					lodingLinearLayout.removeAllViews();
					for (int i = 0; i < list.size(); i++) {
						upStr = list.get(i).toString();
						epp = JsonUtils.getObjectFormJson(upStr,
								EarnPointPojo.class);
						addRow(epp);
					}
				} else {
					message.setText("没有要查信息");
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

	private void addRow(EarnPointPojo epp) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		TableRow tableRow = new TableRow(this);
		TextView textView0 = new TextView(this);
		TextView textView1 = new TextView(this);
		TextView textView2 = new TextView(this);
		textView0.setText(epp.getEpType());
		textView1.setText(epp.getEpDate());
		textView2.setText(epp.getEpPoint());

		// getWidth gives the measured width at the moment addRow runs, which is 0 if the header
		// has not been laid out yet.
		int title_01W = this.table_title_01.getWidth();
		int title_02W = this.table_title_02.getWidth();
		int title_03W = this.table_title_03.getWidth();
		// 控制位置，布局大小,上下左右距离
		TableRow.LayoutParams params0 = new TableRow.LayoutParams(
				title_01W - 2, LayoutParams.MATCH_PARENT);
		TableRow.LayoutParams params1 = new TableRow.LayoutParams(
				title_02W - 2, LayoutParams.MATCH_PARENT);
		TableRow.LayoutParams params2 = new TableRow.LayoutParams(
				title_03W - 2, LayoutParams.MATCH_PARENT);
		// With the width reduced by 2, the 1-pixel left and right margins keep each cell exactly
		// as wide as its header, e.g. a 200 px header gives 198 + 1 + 1.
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

		// The row wraps its width, so its total width is the sum of the three cell widths plus
		// their margins.
		TableRow.LayoutParams paramstableRow = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		tableRow.setLayoutParams(paramstableRow);
		// 最后将这一行显示在表格里
		historyTableLayout.addView(tableRow);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes this screen and still passes the event on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
