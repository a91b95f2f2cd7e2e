/*
 * Server response that lists UserAddressBean rows as a Gson-exposed field, plus the shared
 * BaseResp fields.
 */
package com.cyvovik.apps.express.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class UserAddressResp extends BaseResp {

	@Expose
	private List<UserAddressBean> rows;

	public List<UserAddressBean> getRows() {
		return rows;
	}

	public void setRows(List<UserAddressBean> rows) {
		this.rows = rows;
	}

}
