/*
 * Wraps the answer for a single order: the common fields plus one OrderBean.
 */
package com.cyvovik.apps.express.bean;

import com.google.gson.annotations.Expose;

/**
 * One order with its details.
 */
public class OrderDetailResp extends BaseResp {
	@Expose
	private OrderBean order;

	public OrderBean getOrder() {
		return order;
	}

	public void setOrder(OrderBean order) {
		this.order = order;
	}
}
