/*
 * Parses JSON into bean classes through one shared Gson that skips every field without @Expose, so
 * unannotated fields are neither filled nor written.
 */
package com.cyvovik.apps.express.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Json 解析工具类：只读写带 @Expose 注解的字段
 */
public class JsonUtil {
	/**
	 * Built once and shared; Gson instances can be used from several threads at once.
	 */
	private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	public static <T> T fromJson(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}
}
