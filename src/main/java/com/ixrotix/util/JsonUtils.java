/*
 * Thin static wrappers over fastjson, so every conversion between objects and JSON text goes
 * through one place. Parse errors surface as fastjson's runtime exceptions.
 */
package com.ixrotix.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON through fastjson. A list is read as a List of JSON objects whose toString() is again their
 * JSON text; the text "null" reads as null.
 */
public class JsonUtils {

	public static <T> T getObjectFormJson(String json, Class<T> c) {
		return JSON.parseObject(json, c);
	}

	public static String getJsonFromObject(Object o) {
		return JSON.toJSONString(o);
	}
}
