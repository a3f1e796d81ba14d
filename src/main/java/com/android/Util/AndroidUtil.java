/*
 * Opens a file bundled in the app's assets, taking a classpath-style path, through the shared
 * context held by Util.
 */
package com.android.Util;

import java.io.IOException;
import java.io.InputStream;

/**
 * 以 "/" 开头的资源路径从 assets 中读取
 */
public class AndroidUtil {

	/** 文件不存在时抛出 IOException */
	public static InputStream getResourceAsStream(String path) throws IOException {
		// Needs Util.context set first; "/img/a.png" opens asset "img/a.png", and an empty path
		// throws StringIndexOutOfBoundsException.
		return Util.context.getAssets().open(path.substring(1));
	}
}
