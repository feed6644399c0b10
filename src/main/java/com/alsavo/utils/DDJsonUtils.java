/*
 * Small JSON helpers that catch parse errors and return an empty string or null instead.
 */
package com.alsavo.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONObject;

public class DDJsonUtils {
	private static final Gson GSON = new Gson();

	public static String parseJsonBykey(String json, String key) {
		try {
			// A missing key also gives the empty fallback.
			return new JSONObject(json).optString(key, "");
		} catch (Exception e) {// JSON 为空或格式错误
			return "";
		}
	}

	public static <T> T parseBean(String json, Class<T> cls) {
		try {
			return GSON.fromJson(json, cls);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
