/*
 * Server response that carries one Gson-exposed loading picture string on top of the shared
 * BaseResp fields.
 */
package com.cyvovik.apps.express.bean;

import com.google.gson.annotations.Expose;

public class ConfigResp extends BaseResp {
	@Expose
	private String loading_pic;

	public String getLoading_pic() {
		return loading_pic;
	}

	public void setLoading_pic(String loading_pic) {
		this.loading_pic = loading_pic;
	}

}
