/*
 * Hands a payment request to a separate pay-tools app and relays its answer to the caller.
 * superPay stores the request in static fields and starts this activity. onCreate asks
 * SuperPayUpData to compare the installed and bundled tool versions, and the versionCodes callback
 * then shows an install or update screen or launches the tool with startActivityForResult.
 * Callbacks never touch views directly: they post Messages to MyHandler, which rebuilds the layout
 * or shows dialogs. onActivityResult passes the result to the caller and keeps per-billing-id
 * partial-payment state; onDestroy reports a failure if no result arrived.
 */
package cwa.zy.superPaySdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cwa.zy.superPaySdk.updata.SuperPayUpData;
import cwa.zy.superPaySdk.updata.SuperPayUpdataInterface;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * superPay的调用方法 ActivitySuperPaySDK.superPay(Context, Object, boolean, String);
 * 第一个参数 Context 
 * 第二个参数 Object 是必填的 类为SuperToolPayObject 具体如何使用查看这类
 * 第三个参数 boolean 表明是否是调试模式 true为调试模式 false 为商业模式
 * 第四个参数 String 为调试地址
 */
public final class ActivitySuperPaySDK extends Activity implements SuperPayUpdataInterface {

	public final static byte CHIMA_NONE_SIM_CARD_TYPE = -1;// 没有SIM卡
	private final static byte CHIMA_NOT_USE_SIM_CARD_TYPE = -2;//手机不需要SIM卡
	
	public final static byte CHINA_MOBILE_TYPE = 0;// 中国移动
	public final static byte CHINA_UNICOM_TYPE = 1;// 中国联通
	public final static byte CHINA_TELECOM_TYPE = 2;//中国电信
	
	/**
	 * These three statics are written by superPay and read by gotoSuperPay and onDestroy, so
	 * superPay must run before this activity starts.
	 */
	private static boolean isDebugModeMy = false;
	private static String debugAddressMy = null;
	private static SuperToolPayObject superToolPayObjectMy = null;
	/**
	 * Stays -2 until setPhoneNetworkType is called, and is sent to the tool as the SMS network
	 * type.
	 */
	private static byte chinaCardType = CHIMA_NOT_USE_SIM_CARD_TYPE;
	/**
	 * One-byte seed for record 0 of the billing store, written only when that record is missing.
	 */
	private final static byte[] defaultData = { 0x42 };

	private LinearLayout layout = null;
	private Handler handler = null;
	/**
	 * Set only in onActivityResult, before finish, so onDestroy does not send a second, failing
	 * callback.
	 */
	private boolean isGetPayResultBySuperPayTools = false;

	private long downloadStartTime = 0;
	
	private ProgressDialog pd = null;

	private static final String superPayToolsName = "superPayTools.apk";
	private static final String superPayToolsPackName = "com.zy.superTools";
	
	private static final String storeName = "billOfsdk";
	private static final String palnumPath = "/palnum.txt";

	private static final int REPUEST_CODE = 1;

	/**
	 * Each what code fixes how MyHandler reads the Object[] carried in msg.obj.
	 */
	private static final byte MESSAGE_WHAT_DEFAULT = 0;
	private static final byte MESSAGE_WHAT_DIALOG = 1;
	private static final byte MESSAGE_WHAT_DIALOG_PROGREESS_BAR_CREATE = 2;
	private static final byte MESSAGE_WHAT_DIALOG_PROGREESS_BAR_RUN = 3;
	private static final byte MESSAGE_WHAT_DIALOG_PROGREESS_BAR_CLOSE = 4;
	
	private static final byte PAY_MODE_NONE = 0;
	private static final byte PAY_MODE_SMS = 1;

	/**
	 * Both preference files key their entries by a prefix joined to the billing id, so each
	 * billing point has its own saved state.
	 */
	private static final String STORE_NAME_PAY_MODE_PAY_PART = "storePayPartOfPayMode";
	private static final String STORE_NAME_CARD_TYPE = "storePayPartOfCardType";
	
	private static final String KEY_BILLING_ID = "billingId";
	private static final String KEY_PAY_MODE = "payMode";
	
	private static final String KEY_CARD_TYPE = "cardType";
	
	private static final String KEY_IS_DEBUG_MODE = "isDebugMode";
	private static final String KEY_DEBUG_ADDRESS = "debugAddress";
	private static final String KEY_PALNUM = "palnum";
	private static final String KEY_LAST_PAY_PART_CARD_TYPE = "lastPayPartCardType";
	private static final String KEY_SMS_NETWORK_TYPE = "smsNetworkType";
	private static final String KEY_ALL_BILLING_DATA = "allBillingData";
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new MyHandler();
		layout = new LinearLayout(this);
		setContentView(layout);

		layout.setOrientation(LinearLayout.VERTICAL);

		TextView tv1 = new TextView(this);
		tv1.setText("欢迎使用超级支付通，正在跳转支付系统，请您稍后。");
		layout.addView(tv1);
		
		// Makes sure record 0 exists before gotoSuperPay loads it and onActivityResult overwrites
		// it.
		if (!PublicTools.checkRecordIdHas(this, storeName, 0)) {
			PublicTools.createRecord(this, storeName, 0, defaultData);
		}

		SuperPayUpData spua = SuperPayUpData.getIntence();
		spua.setContext(this);
		spua.setSuperPayUpdataInterface(this);
		// Answers come back through versionCodes, getVersionCodeLoctionFail,
		// installApkFormLoctionFail or installApkFinish on this activity.
		spua.checkNeedUpdata(superPayToolsPackName ,superPayToolsName);
	}

	/**
	 * Returning true for back, menu and search consumes those keys, so the dialog cannot be
	 * dismissed by hardware keys; every other key is passed on. Called after show.
	 */
	private static void setDialog(Dialog dialog) {
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean isStopEventDispatching = false;

				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK:// 取消返回键事件
				case KeyEvent.KEYCODE_MENU:// 取消菜单键事件
				case KeyEvent.KEYCODE_SEARCH:// 取消搜索事件
					isStopEventDispatching = true;
					break;
				default:
					break;
				}

				return isStopEventDispatching;
			}
		});
	}
	
	
	/**
	 * Only takes effect for a later gotoSuperPay, which reads chinaCardType when it builds the
	 * request.
	 */
	public static void setPhoneNetworkType(byte simCardType)
	{
		chinaCardType = simCardType;
	}

	/**
	 * Each call overwrites the shared statics, so a second call before the first activity finishes
	 * sends that activity's callback to the newer request object.
	 */
	public static void superPay(Context context,
			SuperToolPayObject superToolPayObject, boolean isDebugMode,
			String debugAddress) {

		isDebugModeMy = isDebugMode;
		debugAddressMy = debugAddress;
		superToolPayObjectMy = superToolPayObject;

		Intent intent = new Intent();

		intent.setClass(context, ActivitySuperPaySDK.class); 

		context.startActivity(intent);
	}
	
	public static void setDebugMode(String debugAddress) {
		debugAddressMy = debugAddress;
		isDebugModeMy = true;
	}
	
	public static boolean isDebugMode()
	{
		return isDebugModeMy;
	}
	
	public static String getDebugAddress()
	{
		return debugAddressMy;
	}
	
	
	/**
	 * Back is consumed here as well, so the user cannot leave the redirect screen with that key;
	 * other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReceivedMessage = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			isReceivedMessage = true;
		} else
			isReceivedMessage = super.onKeyDown(keyCode, event);

		return isReceivedMessage;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bb = data.getExtras();

		// The tool replies under short keys: "asf" is the billing id, "ffd" is success and "sse"
		// is whether the payment was only partly made.
		String billingId = bb.getString("asf");
		boolean isSuccess = bb.getBoolean("ffd", false);
		boolean isPayPart = bb.getBoolean("sse", false);
		
		SuperToolPayResultObject stpro = new SuperToolPayResultObject(billingId, isSuccess, isPayPart);
		
		superToolPayObjectMy.getSuperToolCallbackInterface().suterToolPayCallback(stpro);
		
		// Success clears both saved partial-payment entries. A partial failure stores the pay
		// mode, and in SMS mode also the card type, so the next gotoSuperPay for the same billing
		// id passes them back to the tool.
		if (stpro.isSuccess()) {
			deletePayParData(billingId);
			deletePayParDataOfCardType(billingId);
		} 
		else {
			
			if (isPayPart) {
				
				byte payMode = bb.getByte("payMode");
				savePayPartData(payMode, billingId);
				if (payMode == PAY_MODE_SMS) {
					byte lastPayPartCardType = bb.getByte(KEY_LAST_PAY_PART_CARD_TYPE);
					savePayPartDataOfCardType(billingId, lastPayPartCardType);
				}
	
			}
		}
		
		byte[] allBillingData = bb.getByteArray(KEY_ALL_BILLING_DATA);//返回allBillingData
		// Record 0 is replaced only when the tool sends billing data back; otherwise the stored
		// copy is kept.
		if(allBillingData != null)
		{
			PublicTools.saveRecord(this, storeName, 0, allBillingData);
		}
		
		isGetPayResultBySuperPayTools = true;
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		SuperPayUpData.getIntence().close();
		
		// A finish without a tool result, for example after payFail, still gives the caller one
		// callback: a failure for the stored billing id with the partial flag off.
		if (!isGetPayResultBySuperPayTools) {
			SuperToolPayResultObject stpro = new SuperToolPayResultObject(
					superToolPayObjectMy.getBillingId(), false, false);
			superToolPayObjectMy.getSuperToolCallbackInterface()
					.suterToolPayCallback(stpro);
		}
		
		
	}

	/**
	 * Created in onCreate on the main thread, so handleMessage runs there and may change views.
	 */
	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Object[] objects = (Object[]) msg.obj;

			switch (msg.what) {
			// objects holds the views that replace the layout's content, in display order.
			case MESSAGE_WHAT_DEFAULT:

				layout.removeAllViews();
				for (int i = 0; i < objects.length; i++) {
					layout.addView((View) objects[i]);
				}

				break;
			// objects is [context, title, message, button text, click listener].
			case MESSAGE_WHAT_DIALOG: {
				Dialog dialog = new AlertDialog.Builder((Context) objects[0])
						.setTitle((String) objects[1])
						.setMessage((String) objects[2])
						.setNegativeButton((String) objects[3],
								(DialogInterface.OnClickListener) objects[4])
						.create();

				dialog.show();
				setDialog(dialog);
			}
			break;
			// objects is [context, title, message, Integer max]; the progress starts at 0.
			case MESSAGE_WHAT_DIALOG_PROGREESS_BAR_CREATE:
				pd = new ProgressDialog((Context) objects[0]);
				pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 进度条风格，风格为长形，有刻度的
				pd.setTitle((String) objects[1]);
				pd.setMessage((String) objects[2]);
				pd.setIndeterminate(false); // 进度条是否是不明确的
				pd.setCancelable(false);

				pd.setMax((Integer) objects[3]);

				pd.setProgress(0);
				System.out.println("dialog.show()");
				pd.show();
				setDialog(pd);

				break;
			// objects is [Integer progress, Integer max]; it is ignored if no progress dialog is
			// open.
			case MESSAGE_WHAT_DIALOG_PROGREESS_BAR_RUN:
				if (pd != null) {
					pd.setMax((Integer) objects[1]);
					pd.setProgress((Integer) objects[0]);
				}
				break;
			// Cancels the dialog and drops the reference, so later RUN messages are ignored until
			// a new CREATE.
			case MESSAGE_WHAT_DIALOG_PROGREESS_BAR_CLOSE:
				if (pd != null) {
					pd.cancel();
					pd.setProgress(0);
					pd.setMax(0);
					pd = null;
				}
				break;
			}
		}
	};

	/**
	 * Reads a resource through the context's class byte by byte and skips every 13 and 10 byte
	 * before decoding as UTF-8, so "12\r\n34" becomes "1234". It returns "" when the resource is
	 * missing or reading fails. Dropping these bytes cannot split a UTF-8 character, because
	 * multi-byte sequences never contain them.
	 */
	public static String script_File_Read(Context context,String fileName){
		String str = "";
		InputStream is = context.getClass().getResourceAsStream(fileName);
		
		if(is!=null)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			int c;
			try{
				while((c = is.read()) != -1){
					if(c!=13&&c!=10){//去掉回车 换行
						baos.write(c);
					}
				}
			
				byte[] data = baos.toByteArray();
				
				str=new String(data,"UTF-8");
				is.close();
				baos.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			System.out.println("失败 InputStream == null");
		}
		return str;
	}
	
	/**
	 * The button only starts the install. The outcome comes back through installApkFinish or
	 * installApkFormLoctionFail.
	 */
	private Button getInstallFormLoctionButton()
	{
		Button installFormLoction = new Button(this);
		installFormLoction.setText("安装自带版本");
		
		installFormLoction.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				SuperPayUpData.getIntence().installApkUsedForLoction();
				
			}
		});
		
		return installFormLoction;
	}
	
	private Button getPayButton()
	{
		Button pay = new Button(this);
		pay.setText("支付");
		
		pay.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				gotoSuperPay();
			}
		});
		
		return pay;
	}
	
	private Button getBackButton()
	{
		Button back = new Button(this);
		back.setText("返回");
		
		back.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			} 
		});
		
		return back;
	}
	
	/**
	 * With isCanPay a pay button sits between the install and back buttons, so on an update the
	 * user may pay with the older installed tool. The install screen leaves it out, because there
	 * is nothing to launch yet.
	 */
	private void sendMessageLoction(final String text, final boolean isCanPay)
	{
		Object[] objects;
		TextView installTip = new TextView(this);
		installTip.setText(text);
		
		Button installFormLoction = getInstallFormLoctionButton();
		
		Button back = getBackButton();
		
		if(isCanPay)
		{	
			Button pay = getPayButton();
			objects = new Object[] {
					installTip, installFormLoction, pay, back};
		}
		else
		{
			objects = new Object[] {
					installTip, installFormLoction, back };
		}
		
		Message message = new Message();
		message.obj = objects;
		message.what = MESSAGE_WHAT_DEFAULT;
		
		handler.sendMessage(message);
	} 
	
	/**
	 * The button only closes the dialog, so the activity stays on its current screen.
	 */
	private void sendMessageTipOfDialog(final String errorString) {
		Message message = new Message();
		Object[] objects = new Object[] { this, "提示", errorString, "确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				} };
		message.obj = objects;
		message.what = MESSAGE_WHAT_DIALOG;

		handler.sendMessage(message);
	}
	
	private void sendMessageTipOfDialog(final String errorString, final DialogInterface.OnClickListener onClickListener) {
		Message message = new Message();
		Object[] objects = new Object[] { this, "提示", errorString, "确定",onClickListener };
		message.obj = objects;
		message.what = MESSAGE_WHAT_DIALOG;

		handler.sendMessage(message);
	} 

	/**
	 * After a successful install, the confirm button goes straight into the payment.
	 */
	private void sendMessgeInstallFinish() {
		Message message = new Message();
		TextView installFinishTip = new TextView(this);
		installFinishTip.setText("恭喜您！<超级支付通>支付系统安装成功！继续享受服务吧！");

		Button gotoPay = new Button(this);
		gotoPay.setText("确定");
		gotoPay.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gotoSuperPay();
			}
		});

		Object[] objects = new Object[] { installFinishTip, gotoPay };
		message.obj = objects;
		message.what = MESSAGE_WHAT_DEFAULT;

		handler.sendMessage(message);
	}

	
	/**
	 * Builds the request from the stored pay object, the debug settings and the text of
	 * /palnum.txt. It adds the saved pay mode for this billing id (0 if none) and its last card
	 * type (-1 if none), the SIM type, and the whole of record 0. Then it starts the tool's
	 * activity by explicit component; the answer arrives in onActivityResult.
	 */
	private void gotoSuperPay() {
		Intent intent = new Intent();

		Bundle bb = new Bundle();
		bb.putString("billingDescription",
				superToolPayObjectMy.getBillingDescription());// 计费描述
		bb.putString("billingId",
				superToolPayObjectMy.getBillingId());// 计费点编号
		bb.putString("billingName",
				superToolPayObjectMy.getBillingName());// 计费点名称
		bb.putString("gameId",
				superToolPayObjectMy.getGameId());// 游戏编号
		bb.putBoolean("isReg",
				superToolPayObjectMy.getIsReg());// 是否分省计费
		bb.putInt("value", superToolPayObjectMy.getValue());// 价格

		bb.putBoolean(KEY_IS_DEBUG_MODE, isDebugModeMy);// 是否调试模式
		bb.putString(KEY_DEBUG_ADDRESS, debugAddressMy);

		String palnum = script_File_Read(this, palnumPath);
		
		bb.putString(KEY_PALNUM, palnum);

		byte payMode = getPayPartDataOfPayMode(superToolPayObjectMy.getBillingId()); 
		
		bb.putByte(KEY_PAY_MODE, payMode);
				
		byte lastPayPartCardType = getPayPartDataOfCardType(superToolPayObjectMy.getBillingId());
		bb.putByte(KEY_LAST_PAY_PART_CARD_TYPE, lastPayPartCardType);
		bb.putByte(KEY_SMS_NETWORK_TYPE, chinaCardType);
		
		byte[] allBillingData = PublicTools.loadRecord(this, storeName, 0);
		bb.putByteArray(KEY_ALL_BILLING_DATA, allBillingData);
		
		intent.putExtras(bb);

		intent.setClassName(superPayToolsPackName, "com.zy.superTools.ActivitySuperPayTools");

		startActivityForResult(intent, REPUEST_CODE);
	}
	
	private void installFormLoction() {
		String text = "您好，支付需要先安装<超级支付通>支付系统。安装自带版本不花费GPRS流量。";
		sendMessageLoction(text, false);
	}

	private void updataFormLoction() {

		String text = "您好，<超级支付通>支付系统有更新。自带版本的<超级支付通>比您正在使用的版本高，建议您升级。不花费GPRS流量。";
		sendMessageLoction(text, true);
	}
	 
	/**
	 * -1 means that version is unavailable. Both -1 calls payFail. An installed -1 with a bundled
	 * 4 shows the install screen. Installed 3 with bundled 5 shows the update screen. Installed 5
	 * with bundled 5, or installed 6 with bundled -1, launches the tool directly.
	 */
	public void versionCodes(int versionCodeLoction, int versionCodeApk) {
		System.out.println("versionCodes versionCodeLoction= "
				+ versionCodeLoction + " versionCodeApk= " + versionCodeApk);
		if (versionCodeLoction == -1 && versionCodeApk == -1) {
			payFail();
		} else {
			if (versionCodeLoction == -1 && versionCodeApk > -1) {
				installFormLoction();
			} else if (versionCodeLoction < versionCodeApk) {
				updataFormLoction();
			} else {
				gotoSuperPay();
			}
		}
	}

	/**
	 * Confirming finishes the activity, and onDestroy then reports the failure to the caller.
	 */
	private void payFail() {
		sendMessageTipOfDialog("由于无法安装<超级支付通>支付系统，所以无法完成支付。\n提示：安装<超级支付通>前请确保SD卡(存储卡)可用。", 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}); 
	}

	/**
	 * Removes both keys, so getPayPartDataOfPayMode falls back to PAY_MODE_NONE for this id.
	 */
	private void deletePayParData(String billingId) {
		SharedPreferences sp = getSharedPreferences(STORE_NAME_PAY_MODE_PAY_PART, MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.remove(KEY_BILLING_ID + billingId);
		ed.remove(KEY_PAY_MODE + billingId);
		ed.commit();
	}

	private void savePayPartData(byte payMode, String billingId) {
		SharedPreferences sp = getSharedPreferences(STORE_NAME_PAY_MODE_PAY_PART, MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		// The billing id is stored under its own key as a marker; the getter trusts the mode only
		// when this marker equals the id. The byte is stored as an int and cast back when read.
		ed.putString(KEY_BILLING_ID + billingId, billingId);
		ed.putInt(KEY_PAY_MODE + billingId, payMode);
		ed.commit();
	}

	private byte getPayPartDataOfPayMode(String billingId) {
		SharedPreferences sp = getSharedPreferences(STORE_NAME_PAY_MODE_PAY_PART, MODE_PRIVATE);
		String storeBillingId = sp.getString(KEY_BILLING_ID + billingId, "none");
		byte result = PAY_MODE_NONE;
		// A missing marker reads as "none", which differs from the id, so the result stays
		// PAY_MODE_NONE.
		if (billingId.equals(storeBillingId)) {
			result = (byte) sp.getInt(KEY_PAY_MODE + billingId, result);
		}
		return result;
	}

	
	/**
	 * Removes the marker and the card type, so getPayPartDataOfCardType returns -1 for this id.
	 */
	private void deletePayParDataOfCardType(String billingId) {
		SharedPreferences sp = getSharedPreferences(STORE_NAME_CARD_TYPE, MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.remove(KEY_BILLING_ID + billingId);
		ed.remove(KEY_CARD_TYPE + billingId);
		ed.commit();
	}
	
	/**
	 * Same marker scheme as savePayPartData, but in the card-type file, and written only for
	 * SMS-mode partial payments.
	 */
	private void savePayPartDataOfCardType(String billingID, byte cardType) {
		SharedPreferences sp = getSharedPreferences(STORE_NAME_CARD_TYPE, MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(KEY_BILLING_ID + billingID, billingID);
		ed.putInt(KEY_CARD_TYPE + billingID, cardType);
		ed.commit();
	}
	
	private byte getPayPartDataOfCardType(String billingId) {
		SharedPreferences sp = getSharedPreferences(STORE_NAME_CARD_TYPE, MODE_PRIVATE);
		String storeBillingId = sp.getString(KEY_BILLING_ID + billingId, "none");
		// Without a matching marker this returns -1, the no-SIM value.
		byte result = CHIMA_NONE_SIM_CARD_TYPE;
		if (billingId.equals(storeBillingId)) {
			result = (byte) sp.getInt(KEY_CARD_TYPE + billingId, result);
		}
		return result;
	}
	
	
	/**
	 * A failed version lookup ends the activity once the dialog is confirmed, and onDestroy
	 * reports the failure.
	 */
	@Override
	public void getVersionCodeLoctionFail(String errorString) { 
		sendMessageTipOfDialog(errorString, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
	}

	/**
	 * An install failure shows a dialog that only closes itself, so the install screen stays for a
	 * retry or back.
	 */
	@Override
	public void installApkFormLoctionFail(final String errorString) {
		sendMessageTipOfDialog(errorString);
	}

	@Override
	public void installApkFinish() {
		sendMessgeInstallFinish();
	}
}
