/*
 * Wraps one shared Gson instance for converting objects to JSON and back.
 */
package com.android.SYEvlaTix.Core.Utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 与对象互转（Gson）
 */
public class JsonUtil {

	/**
	 * Gson instances are thread-safe, so this one static instance serves all callers.
	 */
	private static final Gson gson = new Gson();

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	/**
	 * 空串或 null 得到 null
	 */
	public static <T> T json2Obj(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	/**
	 * 按类型解析，如 new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType()
	 */
	public static Object json2Any(String json, Type type) {
		// Returns Object, so callers cast the result to the type they asked for.
		return gson.fromJson(json, type);
	}
}
