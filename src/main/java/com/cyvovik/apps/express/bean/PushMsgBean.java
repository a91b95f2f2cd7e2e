package com.cyvovik.apps.express.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * A push message kept on the device: its text and when it arrived.
 */
public class PushMsgBean implements Serializable {
	@Expose
	private String content;
	@Expose
	private String time;

	public PushMsgBean(String content, String time) {
		this.content = content;
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
