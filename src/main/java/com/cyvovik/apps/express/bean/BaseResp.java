/*
 * The fields that every server answer shares; each *Resp class extends it and adds its own
 * payload, which Gson fills from the same JSON object.
 */
package com.cyvovik.apps.express.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * Fields every server answer carries; ret 200 means success (HandlerCode.SUCCESS).
 */
public class BaseResp implements Serializable {
	/**
	 * A primitive int, so an answer with no ret key reads as 0 rather than 200.
	 */
	@Expose
	private int ret;// 200 成功
	@Expose
	private String msg;// 提示信息
	@Expose
	private String arg1;// 附加参数，如服务器时间
	/**
	 * 0 when the answer carries no total.
	 */
	@Expose
	private int total;// 列表总数

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getArg1() {
		return arg1;
	}

	public void setArg1(String arg1) {
		this.arg1 = arg1;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
