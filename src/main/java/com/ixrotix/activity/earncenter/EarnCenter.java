/*
 * Runs a screen of offer-wall buttons and keeps the user's point balance shown on it. On creation
 * a worker thread asks the server which walls to enable, and handler_getads turns each returned id
 * into a display flag in Constants. A click builds a user tag from the user id, location, MAC
 * address, public IP and SIM data, then either refuses with a toast or sets up and opens that
 * wall's SDK. Load flags in Constants record which walls were opened. adGetPoint, run on
 * thread_refush, queries points from those walls, and handler_refush writes the new balance to
 * myglod. Every path shows or dismisses the shared dialog_all progress dialog.
 */
package com.ixrotix.activity.earncenter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.yeeguo.Yeeguo;

import com.RFWisy.ZO7d.FVdWaFd.TulipDaoInit;
import com.ZMAD.score.GetScoreWall;
import com.priroren.adwall.JifenqiangActivity;
import com.priroren.adwall.WallManager;
import com.datouniao.AdPublisher.AppConfig;
import com.datouniao.AdPublisher.AppConnect;
import com.fenreren.Dianle;
import com.miji.MijiConnect;
import com.pgswap.ads.AdsManager;
import com.pgswap.ads.OffersManager;
import com.punchbox.ads.AdRequest;
import com.punchbox.ads.OfferWallAd;
import com.punchbox.exception.PBException;
import com.winad.android.offers.AdManager;
import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.adutil.AnWoUtil;
import com.ixrotix.adutil.ChuKongUtil;
import com.ixrotix.adutil.MiJiFenUtil;
import com.ixrotix.adutil.TianMaUtil;
import com.ixrotix.adutil.WanpuUtil;
import com.ixrotix.adutil.XiaoMaiUtil;
import com.ixrotix.adutil.YeGuoUtil;
import com.ixrotix.adutil.YiJiFenUtil;
import com.ixrotix.adutil.YiSouUtil;
import com.ixrotix.adutil.ZhiMengUtil;
import com.ixrotix.pojo.AdsPojo;
import com.ixrotix.pojo.ResultObj;
import com.ixrotix.pojo.ZhixunParam;
import com.ixrotix.util.BaseUtil;
import com.ixrotix.util.ConnectionServerMethod;
import com.ixrotix.util.Constants;
import com.ixrotix.util.IPAddressUtil;
import com.ixrotix.util.JsonUtils;
import com.ixrotix.util.UsersUtil;
import com.zkmm.appoffer.ZkmmAppOffer;
import com.zqb.ad.easou.offer.OfferWalls;
import com.zqb.ad.easou.offer.SDKInitial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ad.xiaomai.manager.JFQManager;
import net.midi.wall.sdk.AdWall;

import org.adver.score.plaque.PlaqueSDK;
import org.adver.score.scorewall.ScoreWallSDK;
import org.adver.score.sdk.YjfSDK;

/**
 * Handles clicks for every wall button through one onClick switch keyed on the view id.
 */
public class EarnCenter extends AbstractActivity implements View.OnClickListener {
	private Button but_back;
	/**
	 * Kept so that onDestroy can close the connection opened by the datouniao branch.
	 */
	private AppConnect appConnectInstance;
	/**
	 * Null until the anwo wall is first opened; adGetPoint and onDestroy act on it only when it is
	 * set.
	 */
	private ZkmmAppOffer anwo_appOffer;
	/**
	 * Built once in onCreate and shared by the chukong branch and the chukong points query in
	 * adGetPoint.
	 */
	private OfferWallAd chukong;
	private TextView myglod;
	/**
	 * True only between a press of the refresh button and the handler_refush message that follows,
	 * so only that refresh shows a success toast and queries the xiaomai wall.
	 */
	private boolean refush_by_user_flag = false;
	/**
	 * Throttles the refresh button: it goes false on a press and returns to true after a 10-second
	 * sleep on a separate thread.
	 */
	private boolean refush_time_flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.earncenter);
		// Registers this activity under the key "orderall" in the map returned by getActicitys.
		getActicitys().put("orderall", this);

		chukong = new OfferWallAd(this);

		// Closes any dialog still referenced by dialog_all before a new one is put there.
		if (dialog_all != null) {
			dialog_all.dismiss();
		}
		initView();
		// This dialog stays up until handler_getads receives the server reply about which walls
		// are enabled.
		dialog_all = ProgressDialog.show(this, "加载中...", "广告预加载中...请稍后！");
		runInBackground(thread_getads, this);
	}

	private void initView() {
		findViewById(R.id.yijifen).setOnClickListener(this);
		findViewById(R.id.youmi).setOnClickListener(this);
		findViewById(R.id.mijifen).setOnClickListener(this);
		findViewById(R.id.yinggao).setOnClickListener(this);
		findViewById(R.id.wanpu).setOnClickListener(this);
		findViewById(R.id.dianle).setOnClickListener(this);
		findViewById(R.id.zhimeng).setOnClickListener(this);
		findViewById(R.id.midi).setOnClickListener(this);
		findViewById(R.id.anwo).setOnClickListener(this);
		findViewById(R.id.chukong).setOnClickListener(this);
		findViewById(R.id.tianma).setOnClickListener(this);
		findViewById(R.id.zhixun).setOnClickListener(this);
		findViewById(R.id.yeguo).setOnClickListener(this);
		findViewById(R.id.shouxin).setOnClickListener(this);
		findViewById(R.id.xiaomai).setOnClickListener(this);
		findViewById(R.id.but_refush).setOnClickListener(this);

		findViewById(R.id.yisou).setOnClickListener(this);

		findViewById(R.id.datouniao).setOnClickListener(this);

		findViewById(R.id.but_back).setOnClickListener(this);

		findViewById(R.id.baidu).setOnClickListener(this);

		myglod = (TextView) findViewById(R.id.myglod);
	}

	@Override
	public void onClick(final View v) {
		// Every click first opens a progress dialog. Branches that refuse dismiss it right away,
		// while branches that open a wall leave it up, and onResume closes it when the user comes
		// back.
		dialog_all = ProgressDialog.show(this, "加载中...", "加载中...请稍后！");
		// Lets the back key close the dialog; returning false leaves the key event unconsumed.
		dialog_all.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog_all.dismiss();
				}
				return false;
			}
		});
		// Carries the same user data as param, for the zhixun branch, which sends it as JSON.
		ZhixunParam zp = new ZhixunParam();
		zp.setUserId(loginUsers.getId());
		zp.setIp(Constants.publicIp);
		zp.setJwd(String.valueOf(lat) + "," + log);
		zp.setSim(new IPAddressUtil().getSimMsg(this));
		String param = null;

		if (strAddr == null || strAddr.trim().equals("")) {
			param = loginUsers.getId() + "@errorAddress@" + lat + "," + log
					+ "@" + new IPAddressUtil().getMacAddress(this) + "@"
					+ Constants.publicIp + "@"
					+ new IPAddressUtil().getSimMsg(this);
			zp.setAddress("errorAddress");
		} else {
			param = loginUsers.getId() + "@successAddress@" + lat + "," + log
					+ "@" + new IPAddressUtil().getMacAddress(this) + "@"
					+ Constants.publicIp + "@"
					+ new IPAddressUtil().getSimMsg(this);
			zp.setAddress("successAddress");
		}
		switch (v.getId()) {
		// The click's dialog closes before this one takes its place. onDestroy dismisses whichever
		// dialog dialog_all references last.
		case R.id.but_back:
			dialog_all.dismiss();
			dialog_all = ProgressDialog.show(this, "加载中...", "加载中...请稍后！");
			finish();
			break;
			
		case R.id.but_refush:
			// Example: a press at t=0 starts a refresh and locks the button; a press at t=4s only
			// shows the "too frequent" toast; from t=10s a press refreshes again.
			if (refush_time_flag) {
				refush_by_user_flag = true;
				runInBackground(thread_refush, this);
				refush_time_flag = false;
				new Thread(new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(10000);
							refush_time_flag = true;
						} catch (InterruptedException e) {
							// After an interrupt the flag stays false, so the button remains
							// locked until the activity is recreated.
							refush_time_flag = false;
						}
						super.run();
					}
				}).start();
			} else {
				dialog_all.dismiss();
				Toast.makeText(EarnCenter.this, "刷新频繁，请稍后再次刷新！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.shouxin:
			if (!Constants.display_shouxin_flag) {
				Toast.makeText(EarnCenter.this, "抱歉！该金矿处于系统维护中，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				dialog_all.dismiss();
			} else {
				// Rejects a blank or missing imel and any trimmed value of 14 characters or fewer.
				// A 14-character value is refused, while a 15-character one passes.
				if (loginUsers.getImel() == null
						|| loginUsers.getImel().trim().equals("")
						|| loginUsers.getImel().trim().length() <= 14) {
					Toast.makeText(EarnCenter.this, "亲！请尝试其他金矿，感谢您的支持！",
							Toast.LENGTH_SHORT).show();
					dialog_all.dismiss();
				}else {
					// The SDK is set up only once per process, so the user tag stays the one built
					// on the first open, even if location changes later.
					if (!Constants.ad_shouxin_load_flag) {
						String par_sx = null;
						if (strAddr == null
								|| strAddr.trim().equals("")) {
							par_sx = loginUsers.getId() + "@errorAddress@"
									+ lat + "," + log + "@"
									+ new IPAddressUtil().getMacAddress(this)
									+ "@" + Constants.publicIp + "@"
									+ new IPAddressUtil().getSimMsg(this);
						} else {
							par_sx = loginUsers.getId() + "@successAddress@"
									+ lat + "," + log + "@"
									+ new IPAddressUtil().getMacAddress(this)
									+ "@" + Constants.publicIp + "@"
									+ new IPAddressUtil().getSimMsg(this);
						}
						TulipDaoInit.InitTulipPara("YOUR_TULIP_APP_ID", "YOUR_TULIP_APP_SECRET",
								this);
						TulipDaoInit.setTulipUsrPara(par_sx, this);
						Constants.ad_shouxin_load_flag = true;
					}
					TulipDaoInit.showTulipUi(this);
				}
			}
			break;
		case R.id.yisou: // 易搜金矿
			if (!Constants.display_yisou_flag) {
				Toast.makeText(EarnCenter.this, "抱歉！该金矿处于系统维护中，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				dialog_all.dismiss();
			} else {
				// This branch initializes the SDK again on every click and registers YiSouUtil as
				// the points listener.
				SDKInitial.initialize(this); // 初始化SDK
				OfferWalls.setPublisherId("YOUR_EASOU_PUBLISHER_ID");// 设置渠道ID
				OfferWalls.setPointsChangeListener(this, new YiSouUtil(this));// 设置积分监听
				OfferWalls.showOfferWallActivity(this);// 打开积分墙页面
			}
			break;
		case R.id.dianle:
			// The SDK is configured and given the user tag before the display flag is checked, so
			// this setup runs even when the wall is refused.
			Dianle.initDianleContext(this, "YOUR_DIANLE_APP_ID");
			Dianle.setCustomActivity("com.fenreren.DianleOfferActivity");
			Dianle.setCustomService("com.fenreren.DianleOfferHelpService");
			Dianle.setCurrentUserID(this, param);
			if (!Constants.display_dianle_flag) {
				Toast.makeText(this, "抱歉！该金矿处于系统维护中，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				dialog_all.dismiss();
			} else {
				Dianle.showOffers(this);
			}
			break;
		case R.id.yinggao:
			if (!Constants.display_yinggao_flag) {
				Toast.makeText(EarnCenter.this, "抱歉！该金矿处于系统维护中，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				dialog_all.dismiss();
			} else {
				// Opens the wall only after three gates pass, in this order: the display flag, SIM
				// data that is not "-1", and Constants.getSuccessIp.
				if (new IPAddressUtil().getSimMsg(this).equals("-1")) {
					Toast.makeText(EarnCenter.this, "抱歉！该金矿无SIM卡不允许进入！",
							Toast.LENGTH_SHORT).show();
					dialog_all.dismiss();
				} else {
					if (!Constants.getSuccessIp) {
						Toast.makeText(EarnCenter.this, "抱歉！IP错误！",
								Toast.LENGTH_SHORT).show();
						dialog_all.dismiss();
					} else {
						AdManager.setAPPID(this,
								"YOUR_WINAD_APP_ID");// 应用的唯一标识
						AdManager.setUserID(this, param);// 设置用户标识（用户ID，地址，经纬度等）
						// The position string has the form lat,log#province,city.
						AdManager.setPosition(this, lat + "," + log + "#"
								+ province + "," + city);// 所在地经纬度及省市
						AdManager.showAdOffers(this);
					}
				}
			}
			break;
		case R.id.mijifen:
			if (!Constants.display_mijifen_flag) {
				Toast.makeText(EarnCenter.this, "抱歉！该金矿处于系统维护中，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				dialog_all.dismiss();
			} else {
				// Connects only on the first open. The flag it sets also turns on the mijifen
				// points query in adGetPoint.
				if (!Constants.ad_mijifen_load_flag) {
					MijiConnect.requestConnect(this,
							"YOUR_MIJI_APP_ID", "google");
					Constants.ad_mijifen_load_flag = true;
				}
				MijiConnect.getInstance().showOffers();
			}
			break;
		case R.id.datouniao:
			if (!Constants.display_datouniao_flag) {
				Toast.makeText(this, "抱歉！该金矿处于系统维护中，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				dialog_all.dismiss();
			} else {
				// Builds the tag in the same form as param. The connection is kept in
				// appConnectInstance so that onDestroy can close it.
				String par_dtn = null;
				if (strAddr == null || strAddr.trim().equals("")) {
					par_dtn = loginUsers.getId() + "@errorAddress@" + lat
							+ "," + log + "@"
							+ new IPAddressUtil().getMacAddress(this) + "@"
							+ Constants.publicIp + "@"
							+ new IPAddressUtil().getSimMsg(this);
				} else {
					par_dtn = loginUsers.getId() + "@successAddress@" + lat + ","
							+ log + "@"
							+ new IPAddressUtil().getMacAddress(this) + "@"
							+ Constants.publicIp + "@"
							+ new IPAddressUtil().getSimMsg(this);
				}
				AppConfig config = new AppConfig();
				config.setAppID("YOUR_DATOUNIAO_APP_ID");
				config.setSecretKey("YOUR_DATOUNIAO_SECRET_KEY");
				config.setCtx(this);
				config.setClientUserID(loginUsers.getId());
				appConnectInstance = AppConnect.getInstance(config);
				// 展示广告
				appConnectInstance.ShowAdsOffers(par_dtn);
			}
			break;
		case R.id.wanpu:
			// The load flag and SDK instance are set before the display check, so adGetPoint
			// queries this wall's points even when it was refused.
			Constants.ad_wanpu_load_flag = true;
			net.ad.wanpu.AppConnect.getInstance("YOUR_WANPU_APP_ID", "default", EarnCenter.this);
			 if (!Constants.display_wanpu_flag) {
				 Toast.makeText(this, "抱歉！该金矿处于系统维护中，请稍后重试！", Toast.LENGTH_SHORT).show();
					dialog_all.dismiss();
			 } else {
				net.ad.wanpu.AppConnect.getInstance(this).showOffers(this);
			 }
			break;
		case R.id.yeguo:
			// As with wanpu, the load flag is set and the SDK initialized before the display flag
			// is checked.
			Constants.ad_yeguo_load_flag = true;
			Yeeguo.initYeeguo(this, "YOUR_YEEGUO_APP_ID");
			if (!Constants.display_yeguo_flag) {
				Toast.makeText(this, "抱歉！该金矿处于系统维护中，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				dialog_all.dismiss();
			} else {
				Yeeguo.showOffers(this, null);
			}
			break;
		case R.id.tianma:
			// Setup and the TianMaUtil listener are registered on every click, before the display
			// check.
			AdsManager.getInstance(this).init(
					"YOUR_PGSWAP_APP_ID", "YOUR_PGSWAP_APP_SECRET");
			OffersManager.getInstance(this).setAdsAmountListener(
					new TianMaUtil(this));
			if (!Constants.display_tianma_flag) {
				Toast.makeText(this, "抱歉！该金矿处于系统维护中，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				dialog_all.dismiss();
			} else {
				String par;
				if (strAddr == null || strAddr.trim().equals("")) {
					par = loginUsers.getId() + "@errorAddress@" + lat + ","
							+ log + "@"
							+ new IPAddressUtil().getMacAddress(this) + "@"
							+ Constants.publicIp + "@"
							+ new IPAddressUtil().getSimMsg(this);
				} else {
					par = loginUsers.getId() + "@successAddress@" + lat + ","
							+ log + "@"
							+ new IPAddressUtil().getMacAddress(this) + "@"
							+ Constants.publicIp + "@"
							+ new IPAddressUtil().getSimMsg(this);
				}
				// 显示积分墙
				OffersManager.getInstance(this).showAdsOffers(par);
			}
			break;
		case R.id.youmi:
			if (!Constants.display_youmi_flag) {
				Toast.makeText(this, "抱歉！该金矿处于系统维护中，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				dialog_all.dismiss();
			} else {
				// Initialization, the launch call and the custom user id happen only on the first
				// open. Later clicks just show the wall with the user id set then.
				if (!Constants.ad_youmi_load_flag) {
					String par_youmi = null;
					if (strAddr == null || strAddr.trim().equals("")) {
						par_youmi = loginUsers.getId() + "@errorAddress@"
								+ lat + "," + log + "@"
								+ new IPAddressUtil().getMacAddress(this) + "@"
								+ Constants.publicIp + "@"
								+ new IPAddressUtil().getSimMsg(this);
					} else {
						par_youmi = loginUsers.getId() + "@successAddress@" + lat
								+ "," + log + "@"
								+ new IPAddressUtil().getMacAddress(this) + "@"
								+ Constants.publicIp + "@"
								+ new IPAddressUtil().getSimMsg(this);
					}
					net.youmi.android.AdManager.getInstance(this).init(
							"YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET", false);
					net.youmi.android.offers.OffersManager.getInstance(this)
							.onAppLaunch();
					net.youmi.android.offers.OffersManager.getInstance(this)
							.setCustomUserId(par_youmi);
					Constants.ad_youmi_load_flag = true;
				}
				net.youmi.android.offers.OffersManager.getInstance(this)
						.showOffersWall();
			}
			break;
		case R.id.xiaomai:
			if (!Constants.display_xiaomai_flag) {
				Toast.makeText(this, "抱歉！该金矿处于系统维护中，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				dialog_all.dismiss();
			} else {
				// The load flag is set only after the wall is shown. adGetPoint also needs
				// refush_by_user_flag before it queries this wall.
				JFQManager.init(this);
				JFQManager.setPointListen(new XiaoMaiUtil(this));
				JFQManager.showXiaomaiOffer(this);
				Constants.ad_xiaomai_load_flag = true;
			}
			break;
		case R.id.zhixun:
			WallManager.getInstance().init(this, "YOUR_PRIROREN_APP_ID");
			// zp is serialized to JSON and handed to the wall before the display check; the wall
			// itself opens as a separate activity.
			WallManager.getInstance().setProgram(JsonUtils.getJsonFromObject(zp));
			if (!Constants.display_zhixun_flag) {
				Toast.makeText(this, "抱歉！该金矿处于系统维护中，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				dialog_all.dismiss();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, JifenqiangActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.zhimeng: // 芝麻金矿
			Constants.ad_zhimeng_load_flag = true;
			// param is passed to the constructor, and init runs before the display check, which
			// also sets the load flag that adGetPoint reads.
			com.ZMAD.conne.AdManager am = new com.ZMAD.conne.AdManager(this,
					"YOUR_ZMAD_APP_ID", param);
			am.init();
			if (!Constants.display_zhimeng_flag) {
				Toast.makeText(this, "抱歉！该金矿处于系统维护中，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				dialog_all.dismiss();
			} else {
				GetScoreWall gs = new GetScoreWall();
				gs.get(this);
			}
			break;
		case R.id.anwo:
			if (!Constants.display_anwo_flag) {
				Toast.makeText(this, "抱歉！该金矿处于系统维护中，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				dialog_all.dismiss();
			} else {
				// Assigning anwo_appOffer turns on the anwo points query in adGetPoint and the
				// dialog dismissal in onDestroy.
				anwo_appOffer = ZkmmAppOffer.getInstance(this,
						"YOUR_ZKMM_APP_ID");
				anwo_appOffer.setOfferListener(new AnWoUtil(this));
				anwo_appOffer.showOffer(this);
			}
			break;
		case R.id.yijifen:// 易积分金矿
			// The SDK is initialized and the plaque preloaded on every click, whatever the display
			// flag says.
			Constants.ad_yijifen_load_flag = true;
			YjfSDK.getInstance(this, null).initInstance("YOUR_YJF_APP_ID",
					"YOUR_YJF_APP_KEY", "YOUR_YJF_DEV_ID", "jifeng");
			PlaqueSDK.getInstance(this, null).preloadingPlaque(3);
			if (!Constants.display_yijifen_flag) {
				Toast.makeText(this, "抱歉！该金矿处于系统维护中，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				dialog_all.dismiss();
			} else {
				ScoreWallSDK.getInstance(this).showScoreWall();
			}
			break;
		case R.id.midi:
			// The user tag is set before both gates. The SIM check applies only after the display
			// flag passes.
			AdWall.init(this, "YOUR_MIDI_APP_ID", "YOUR_MIDI_APP_SECRET");
			AdWall.setUserParam(param);
			if (!Constants.display_midi_flag) {
				Toast.makeText(this, "抱歉！该金矿处于系统维护中，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				dialog_all.dismiss();
			} else {
				if (new IPAddressUtil().getSimMsg(this).equals("-1")) {
					Toast.makeText(EarnCenter.this, "抱歉！该金矿无SIM卡不允许进入！",
							Toast.LENGTH_SHORT).show();
					dialog_all.dismiss();
				} else {
					AdWall.showAppOffers(null);
				}
			}
			break;
		case R.id.chukong:
			Constants.ad_chukong_load_flag = true;
			if (!Constants.display_chukong_flag) {
				Toast.makeText(this, "抱歉！该金矿处于系统维护中，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				dialog_all.dismiss();
			} else {
				// If loading or showing the float view throws PBException, the dialog is closed
				// and the maintenance toast is shown instead.
				try {
					chukong.loadAd(new AdRequest());
					chukong.showFloatView(this, 1.0, "YOUR_PUNCHBOX_PLACEMENT_ID");
				} catch (PBException e) {
					e.printStackTrace();
					dialog_all.dismiss();
					Toast.makeText(this, "抱歉！该金矿处于系统维护中，请稍后重试！",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.baidu:
			// This button opens nothing; it only closes the click's dialog.
			dialog_all.dismiss();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Shows a dialog and then finishes. onDestroy dismisses that dialog. The event is still
		// passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog_all = ProgressDialog.show(this, "加载中...", "加载中...请稍后！");
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onResume() {
		// Closes the dialog left by a wall click when the user returns to this screen.
		if (dialog_all != null) {
			dialog_all.dismiss();
		}
		// Starts a points refresh each time the screen resumes. The balance is shown first from
		// the current loginUsers value, and handler_refush updates it when the refresh ends.
		runInBackground(thread_refush, this);
		if (loginUsers != null) {
			myglod.setText(BaseUtil.formatStringThousand(loginUsers.getPoints()));
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (dialog_all != null) {
			dialog_all.dismiss();
		}
		// Closes the anwo SDK's own progress dialog and the datouniao connection only if those
		// walls were opened.
		if (anwo_appOffer != null) {
			anwo_appOffer.dismissProgressDialog();
		}
		if (appConnectInstance != null) {
			appConnectInstance.close();
		}
		// Starts one more points refresh as the activity is destroyed.
		runInBackground(thread_refush, this);
		super.onDestroy();
	}

	/**
	 * The worker side of a points refresh: it prepares a Looper on its thread, runs adGetPoint,
	 * then posts message 0 to handler_refush.
	 */
	Thread thread_refush = new Thread() {
		@Override
		public void run() {
			Looper.prepare();
			adGetPoint();
			Message message = handler_refush.obtainMessage(0);
			handler_refush.sendMessage(message);
			super.run();
		}
	};
	/**
	 * Built with the no-argument Handler constructor during activity construction, so
	 * handleMessage runs on the thread that created the activity and may touch views.
	 */
	Handler handler_refush = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every refresh closes the current dialog, including the one opened by the refresh
			// button click.
			if (dialog_all != null) {
				dialog_all.dismiss();
			}
			switch (msg.what) {
			case 0:
				myglod.setText(BaseUtil.formatStringThousand(loginUsers.getPoints()));
				// refush_by_user_flag is set only by the refresh button. Clearing it keeps the
				// refreshes from onResume and onDestroy silent.
				if (refush_by_user_flag) {
					Toast.makeText(EarnCenter.this, "刷新成功！",
							Toast.LENGTH_SHORT).show();
					refush_by_user_flag = false;
				}
				break;
			}
		}
	};

	/**
	 * Requests code "10005" from the server. It posts 0 for a null result, 1 with the result for
	 * "success", and 2 with the result for anything else.
	 */
	Thread thread_getads = new Thread() {
		@Override
		public void run() {
			ResultObj result = ConnectionServerMethod.sendData(
					"10005", null);
			Bundle bundle = new Bundle();
			bundle.putSerializable("result", result);
			// The null check must come first, because the other branches call result.getResult().
			if (result == null) {
				Message message = handler_getads.obtainMessage(0);
				handler_getads.sendMessage(message);
			} else if (result.getResult().equals("success")) {
				Message message = handler_getads.obtainMessage(1);
				message.setData(bundle);
				handler_getads.sendMessage(message);
			} else {
				Message message = handler_getads.obtainMessage(2);
				message.setData(bundle);
				handler_getads.sendMessage(message);
			}
		}
	};
	Handler handler_getads = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog from onCreate is closed whatever the outcome.
			if (dialog_all != null) {
				dialog_all.dismiss();
			}
			switch (msg.what) {
			case 0:
				Toast.makeText(
						EarnCenter.this,
						"亲，服务器返回数据为空！我们会尽快处理！请你稍后再次进入本页面！",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				ResultObj ro_suc = (ResultObj) msg.getData().getSerializable(
						"result");
				// The data is turned into a string and parsed as a list. Each element is then
				// re-parsed as an AdsPojo and keyed by its id, so a duplicate id keeps the last
				// entry, and only the presence of an id matters.
				List<?> listObject = JsonUtils.getObjectFormJson(
						ro_suc.getData() + "", List.class);
				Map<String, AdsPojo> adMap = new HashMap<String, AdsPojo>();
				for (int i = 0; i < listObject.size(); i++) {
					AdsPojo ad = JsonUtils.getObjectFormJson(listObject.get(i) + "", AdsPojo.class);
					adMap.put(ad.getId(), ad);
				}
				// Each id found only sets a display flag to true; nothing here sets one back to
				// false, so a wall enabled earlier in the process stays enabled.
				if (adMap.get("26") != null) {
					Constants.display_yisou_flag = true; // 易搜金矿
				}
				if (adMap.get("17") != null) {
					Constants.display_shouxin_flag = true; // 首信金矿
				}
				if (adMap.get("6") != null) {
					Constants.display_dianle_flag = true; // 点乐金矿
				}
				if (adMap.get("4") != null) {
					Constants.display_yinggao_flag = true; // 盈告金矿
				}
				if (adMap.get("3") != null) {
					Constants.display_mijifen_flag = true; // 米积分金矿
				}
				if (adMap.get("27") != null) {
					Constants.display_datouniao_flag = true; // 大头鸟金矿
				}
				if (adMap.get("5") != null) {
					Constants.display_wanpu_flag = true; // 万普金矿
				}
				if (adMap.get("14") != null) {
					Constants.display_yeguo_flag = true; // 夜果金矿
				}
				if (adMap.get("11") != null) {
					Constants.display_tianma_flag = true; // 天马金矿
				}
				if (adMap.get("2") != null) {
					Constants.display_youmi_flag = true; // 有米金矿
				}
				if (adMap.get("19") != null) {
					Constants.display_xiaomai_flag = true; // 小麦金矿
				}
				if (adMap.get("13") != null) {
					Constants.display_zhixun_flag = true; // 至讯金矿
				}
				if (adMap.get("7") != null) {
					Constants.display_zhimeng_flag = true; // 芝麻金矿
				}
				if (adMap.get("9") != null) {
					Constants.display_anwo_flag = true; // 安沃金矿
				}
				if (adMap.get("1") != null) {
					Constants.display_yijifen_flag = true; // 易积分金矿
				}
				if (adMap.get("8") != null) {
					Constants.display_midi_flag = true; // 米迪金矿
				}
				if (adMap.get("10") != null) {
					Constants.display_chukong_flag = true; // 触控金矿
				}
				break;
			case 2:
				ResultObj ro_fail = (ResultObj) msg.getData().getSerializable(
						"result");
				// The failure message comes from the server result itself.
				Toast.makeText(EarnCenter.this, ro_fail.getMsg(),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Runs on the refresh worker thread. It queries points only from walls whose load flag is set
	 * or whose instance exists, so a wall never opened in this process is skipped.
	 */
	private void adGetPoint() {
		if (Constants.ad_wanpu_load_flag) {
			new WanpuUtil().wanpu_adspend(this);
		}
		if (Constants.ad_zhimeng_load_flag) {
			new ZhiMengUtil().zhimeng_adspend(this);
		}
		if (anwo_appOffer != null) {
			new AnWoUtil(this).anwo_adspend(this, anwo_appOffer);
		}
		if (Constants.ad_yijifen_load_flag) {
			new YiJiFenUtil().yijifen_adspend(this);
		}
		if (Constants.ad_mijifen_load_flag) {
			new MiJiFenUtil().miJiFen_adspend(this);
		}
		if (Constants.ad_chukong_load_flag) {
			new ChuKongUtil().chukong_adspend(this,chukong);
		}
		if (Constants.ad_yeguo_load_flag) {
			new YeGuoUtil().yeguo_adspend(this);
		}
		// Points from this wall are queried only on a manual refresh, because refush_by_user_flag is
		// true only then.
		if (refush_by_user_flag && Constants.ad_xiaomai_load_flag) {
			new XiaoMaiUtil(this).xiaomai_adspend();
		}
		// Runs after all wall queries. handler_refush then reads loginUsers.getPoints() to show
		// the balance.
		new UsersUtil().getUsersPojo();
	}
}
