/*
 * Parses json into the given class with one shared Gson. The type comes first, unlike Gson's own
 * order.
 */
package com.fenrilio.zhibo.util;

import com.google.gson.Gson;

public class JsonUtil {
	private static final Gson gson = new Gson();

	public static <T> T fromJson(Class<T> type, String json) {
		return gson.fromJson(json, type);
	}
}
