/*
 * Holds one courier company as Gson fills it: id, name, icon URL, price note and the pattern its
 * tracking numbers follow. The status flag rides on the same object, so a list of these beans
 * carries both the server data and the check state.
 */
package com.cyvovik.apps.express.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * A courier company with its tracking-number pattern; status is the checkbox state.
 */
public class CourierCompanyBean implements Serializable {
	@Expose
	private String id;
	@Expose
	private String name;
	/**
	 * Kept as text; nothing here compiles or checks it.
	 */
	@Expose
	private String regular;// 单号正则
	@Expose
	private String pic;// 图标url
	@Expose
	private String price_note;// 价格说明
	@Expose
	private boolean status;// 是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRegular() {
		return regular;
	}

	public void setRegular(String regular) {
		this.regular = regular;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPrice_note() {
		return price_note;
	}

	public void setPrice_note(String price_note) {
		this.price_note = price_note;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
