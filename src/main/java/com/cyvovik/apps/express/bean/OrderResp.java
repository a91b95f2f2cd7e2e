package com.cyvovik.apps.express.bean;

import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * List of orders; rows is null when the server omits it.
 */
public class OrderResp extends BaseResp {
	@Expose
	private List<OrderBean> rows;

	public List<OrderBean> getRows() {
		return rows;
	}

	public void setRows(List<OrderBean> rows) {
		this.rows = rows;
	}
}
