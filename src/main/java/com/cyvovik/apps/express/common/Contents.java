/*
 * Holds app-wide constants: storage folder and database names, directory paths assigned at run
 * time, client identity strings, input validation patterns, cache and data file names, and
 * preference keys.
 */
package com.cyvovik.apps.express.common;

public class Contents {

	/** 该APP根目录名称 确保唯一性 */
	public final static String ROOT_NAME = "Express";
	/** 数据库名称，确保唯一性 */
	public final static String DB_NAME = "db_express";
	/** 数据库版本 */
	public final static int DB_VERSION = 1;
	/** APP根目录全路径 */
	public static String ROOT_PATH = "";
	/** APP崩溃日志目录全路径 */
	public static String CRASH_PATH = "";
	/** APP图片目录全路径 */
	public static String IMG_PATH = "";
	/** APP缓存目录全路径 */
	public static String CACHE_PATH = "";
	/** APP缓存目录全路径_img */
	public static String CACHE_PATH_IMG = "";

	public static String CHANNEL = "cyvovik";
	public static String CLIENT_TYPE = "android";
	public static String EMAIL_ERGP = "^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$";
	/**
	 * Six to sixteen ASCII letters or digits. String.matches needs the whole input to fit, so
	 * "abc12" (five characters) and "abc_123" (underscore) fail, while find() would accept a
	 * matching substring.
	 */
	public static String PASSWORD_ERGP = "[0-9a-zA-Z]{6,16}";

	/** 配置缓存名称 */
	public static final String CONFIG_CACHE_NAME = "config_cache";

	public static String CITY_DATA_FILE_NAME = "qikecncommoncitydata";

	public static final String KEY_USERNAME="key_username";
	public static final String KEY_PWD="key_pwd";
	public static final String KEY_AUTO_LOGIN="key_auto_login";
	public static final String KEY_IS_PUSH="key_is_push";
	public static final String KEY_Latitude ="Latitude";
	public static final String KEY_Longitude="Longitude";
	public static final String KEY_MAIN_PAGE_IS_ACTIVE="key_main_page_is_active";

}
