/*
 * Static, process-wide state shared by every screen: the server address, the public IP, an ad-unit
 * id and secret for each ad slot, the slot on screen now, the open ad pages keyed by name, and the
 * on/off flags taken from the server's ad list. Apart from the declared initial values nothing is
 * set here. Readers must allow for a null server_url, a null publicIp and a null
 * pulbic_id_clck_ad_map until loading has filled them.
 */
package com.ixrotix.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared settings and state of the earn app. The server address is read from the setting
 * "server" (SharedPreferences "setting", default the string server_url) when a screen starts.
 */
public class Constants {

	// 服务器地址
	public static String server_url;
	// 本机的公网IP（服务器所见）
	public static String publicIp;
	public static boolean getSuccessIp = false;

	// 百度联盟的 appsid 和 appsec
	public static String public_banner_baidu_id = "YOUR_BAIDU_APP_ID";
	public static String public_banner_baidu_sec = "YOUR_BAIDU_APP_SEC";
	/**
	 * Each slot's pair is copied from the banner pair when the class loads. Strings are immutable,
	 * so a later assignment to the banner fields leaves these unchanged, and each slot must be set
	 * on its own.
	 */
	public static String public_six_baidu_id = public_banner_baidu_id;
	public static String public_six_baidu_sec = public_banner_baidu_sec;
	public static String public_eight_baidu_id = public_banner_baidu_id;
	public static String public_eight_baidu_sec = public_banner_baidu_sec;
	public static String public_ten_baidu_id = public_banner_baidu_id;
	public static String public_ten_baidu_sec = public_banner_baidu_sec;
	public static String public_twelve_baidu_id = public_banner_baidu_id;
	public static String public_twelve_baidu_sec = public_banner_baidu_sec;
	public static String public_fifteen_baidu_id = public_banner_baidu_id;
	public static String public_fifteen_baidu_sec = public_banner_baidu_sec;
	public static String public_seventeen_baidu_id = public_banner_baidu_id;
	public static String public_seventeen_baidu_sec = public_banner_baidu_sec;
	public static String public_twenty_baidu_id = public_banner_baidu_id;
	public static String public_twenty_baidu_sec = public_banner_baidu_sec;
	// 正在展示的广告的 appid 和 appsec
	public static String appid_showing;
	/**
	 * Starts null, like appid_showing, until an ad is shown.
	 */
	public static String appsec_showing;

	// 打开的广告页
	public static Map<String, Activity> ad_acticitys = new HashMap<String, Activity>();
	// 广告位（分钟数或插屏编号）→ 服务器的广告ID；null 表示广告数据未加载
	public static Map<String, String> pulbic_id_clck_ad_map;

	// 积分墙是否开放（服务器广告列表）
	public static boolean display_yisou_flag, display_shouxin_flag, display_dianle_flag,
			display_yinggao_flag, display_mijifen_flag, display_datouniao_flag,
			display_wanpu_flag, display_yeguo_flag, display_tianma_flag,
			display_youmi_flag, display_xiaomai_flag, display_zhixun_flag,
			display_zhimeng_flag, display_anwo_flag, display_yijifen_flag,
			display_midi_flag, display_chukong_flag;

	// 广告页的插屏和广告条是否开放（服务器广告列表）
	public static boolean display_one_gdt_banner_flag, display_one_baidu_plug_flag,
			display_oneone_baidu_plug_flag, display_two_baidu_plug_one_flag,
			display_two_baidu_plug_two_flag, display_three_baidu_plug_one_flag,
			display_three_baidu_plug_two_flag, display_four_gdt_plug_flag,
			display_four_baidu_plug_flag, display_five_baidu_plug_flag,
			display_five_gdt_banner_flag;

	// 积分墙是否已打开过（打开过才查询积分）
	public static boolean ad_wanpu_load_flag, ad_zhimeng_load_flag, ad_yijifen_load_flag,
			ad_mijifen_load_flag, ad_chukong_load_flag, ad_yeguo_load_flag,
			ad_xiaomai_load_flag, ad_youmi_load_flag, ad_shouxin_load_flag;
}
