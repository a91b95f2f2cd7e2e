/*
 * Holds one order comment as the server sends it: a star rating, the text, the order's id and the
 * time it was added.
 */
package com.cyvovik.apps.express.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * A comment the user gave on an order.
 */
public class CommentBean implements Serializable {
	/**
	 * A double, so half stars such as 4.5 are kept.
	 */
	@Expose
	private double star_num;// 星级
	@Expose
	private String content;// 评价内容
	@Expose
	private String orderid;// 订单id
	/**
	 * Kept as the server's text; it is not parsed into a date here.
	 */
	@Expose
	private String addtime;// 评价时间

	public double getStar_num() {
		return star_num;
	}

	public void setStar_num(double star_num) {
		this.star_num = star_num;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
