package com.ixrotix.adutil;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.punchbox.ads.OfferWallAd;

public class ChuKongUtil {
	private OfferWallAd ck_ad;
	private Activity activity;

	/**
	 * 查询触控积分，大于0时扣除
	 *
	 * @param ac 当前界面
	 * @param ad 积分墙广告
	 */
	public void chukong_adspend(Activity ac,OfferWallAd ad){
		ck_ad = ad;
		activity = ac;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Takes the whole points of the balance. The long cast drops the fraction, so 12.7
				// takes and records 12 with type "10", and 0.7 stays on the wall.
				double current = ck_ad.queryPoints();
				if(current>0){
					/*积分池下分接口*/
					ck_ad.spendPoints((long) current);
					new SpendPoint().spendMount((long) current, "10", activity);
				}
			}
		}).start();
	}

	/**
	 * Expects what 0 with a Double in obj and spends it as chukong_adspend does.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				double current = (Double) msg.obj;
				if(current>0){
					/*积分池下分接口*/
					ck_ad.spendPoints((long) current);
					new SpendPoint().spendMount((long) current, "10", activity);
				}	
				break;
				
			default:
				break;
			}
		}
	};
}
