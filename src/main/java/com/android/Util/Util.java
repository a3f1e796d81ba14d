/*
 * Holds one Android Context for code that has no activity of its own to ask.
 */
package com.android.Util;

import android.content.Context;

/**
 * 移植层的全局上下文，由启动的 Activity 在创建 MIDlet 之前设置
 */
public class Util {

	public static Context context;
}
