/*
 * Shared result codes, compared with Message.what and with the ret value of responses.
 */
package com.cyvovik.apps.express.common;

public class HandlerCode {
	/** 操作成功 */
	public static final int SUCCESS = 200;
	/** 操作失败 */
	public static final int FAIL = 500;
}
