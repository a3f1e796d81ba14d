/*
 * Holds this game's billing-point tables and a static handle to the running activity. onCreate
 * sets Util.context, fills five parallel arrays, and then stores this as the instance that
 * getInstance and getInstance_2 return, so both return null until onCreate has run.
 */
package com.ixrotix;

import android.content.Intent;
import android.os.Bundle;

import com.android.Util.Util;

import javax.microedition.lcdui.CwaActivity;

public class ActivityWKZ2  extends CwaActivity {

	public static ActivityWKZ2 activityWKZ2;

	Intent intent;
	public static String[] zhifudian, zhifudian_ID, zhifudian_shuoming;

	public static String game_ID;
	public static int[] zhifudian_jiage;

	public ActivityWKZ2() {
		super();
	}

	public static CwaActivity getInstance() {
		return getInstance_2();
	}

	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the context is already set while the superclass's
		// creation code runs.
		Util.context = getApplicationContext();
		super.onCreate(savedInstanceState);
		// ---以下数值请检查，更改为对应代码---------------------------------------------
		zhifudian = new String[] { "正版验证", "快速升级", "原地复活", "购买元宝",
				"购买套装" };// 计费点名称
		game_ID = "96";
		// The name, id, description and price arrays are parallel: index i of each describes one
		// billing point, so index 0 is id "01" with price 400.
		zhifudian_ID = new String[] { "01", "02", "03", "04", "05" };// 计费点id
		zhifudian_shuoming = new String[] {
				"永久激活全部关卡,继续精彩爽快的冒险！",
				"等级低，被怪欺凌？神器无法装备？现在立刻连升5级，实力大增。",
				"齐天大圣岂能轻易倒下，立即原地复活。并且：满血满气并拥有一定时间的无敌状态。",
				"您的元宝不足？立即腰缠万贯！获得20000元宝！",
				"立刻获得极品装备，从此让你轻轻松松秒杀一切敌人。" };// 计费点说明
		zhifudian_jiage = new int[] { 400, 200, 200, 200, 200 };// 计费点价格

		// Set only after every array is filled, so code that reaches the activity through
		// getInstance_2 always sees complete tables.
		activityWKZ2 = this;

	}

	public static ActivityWKZ2 getInstance_2() {
		return activityWKZ2;
	}

}
