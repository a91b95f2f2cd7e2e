/*
 * Server response whose Gson-exposed rows list holds the courier companies returned, alongside the
 * shared BaseResp fields.
 */
package com.cyvovik.apps.express.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class CourierCompanyResp extends BaseResp {
	@Expose
	private List<CourierCompanyBean> rows;

	public List<CourierCompanyBean> getRows() {
		return rows;
	}

	public void setRows(List<CourierCompanyBean> rows) {
		this.rows = rows;
	}

}
