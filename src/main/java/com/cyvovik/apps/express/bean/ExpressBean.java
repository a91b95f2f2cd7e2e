/*
 * Holds one tracking step of a shipment: when it happened and the text describing it.
 */
package com.cyvovik.apps.express.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * One tracking step of a shipment.
 */
public class ExpressBean implements Serializable {
	/**
	 * Kept as the server's text; nothing here parses it.
	 */
	@Expose
	private String time;// 时间
	@Expose
	private String context;// 物流信息

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
