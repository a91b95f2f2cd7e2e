/*
 * Holds one saved address of the user as the server sends it and as the edit screen receives it in
 * an Intent. Being Serializable lets it travel as an Intent extra, for example from the address
 * list to the editor.
 */
package com.cyvovik.apps.express.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * A saved address of the user.
 */
public class UserAddressBean implements Serializable {
	/**
	 * The server-side id; deleting an address sends this value.
	 */
	@Expose
	private String id;
	@Expose
	private String name;
	@Expose
	private String phone;
	@Expose
	private String postalcode;// 邮编
	/**
	 * Kept apart from address; the address list shows area directly followed by address.
	 */
	@Expose
	private String area;// 地区
	@Expose
	private String address;// 详细地址
	/**
	 * An int, not a boolean, and 0 when the JSON leaves it out.
	 */
	@Expose
	private int is_default;// 是否默认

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPostalcode() {
		return postalcode;
	}

	public void setPostalcode(String postalcode) {
		this.postalcode = postalcode;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getIs_default() {
		return is_default;
	}

	public void setIs_default(int is_default) {
		this.is_default = is_default;
	}
}
