package com.cyvovik.apps.express.bean;

import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * Tracking steps of a shipment; rows is null when the server omits it.
 */
public class ExpressResp extends BaseResp {
	@Expose
	private List<ExpressBean> rows;

	public List<ExpressBean> getRows() {
		return rows;
	}

	public void setRows(List<ExpressBean> rows) {
		this.rows = rows;
	}
}
