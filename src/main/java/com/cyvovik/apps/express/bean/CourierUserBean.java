/*
 * Holds one courier as Gson fills it: identity, phone, company, star rating, position and picture
 * URL. Latitude and longitude are plain doubles that callers can use to work out the courier's
 * distance from the user or to place a map marker.
 */
package com.cyvovik.apps.express.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * A courier near the user.
 */
public class CourierUserBean implements Serializable {
	@Expose
	private String id;
	@Expose
	private String name;
	@Expose
	private String phone;
	@Expose
	private String company_name;
	/**
	 * A double, so ratings such as 4.5 are kept exactly.
	 */
	@Expose
	private double star_num;// 星级
	/**
	 * A primitive, so a missing value reads as 0.0, which is itself a valid coordinate and cannot
	 * mark absence.
	 */
	@Expose
	private double latitude;// 纬度
	/**
	 * Same as latitude: 0.0 when the JSON leaves it out.
	 */
	@Expose
	private double longitude;// 经度
	/**
	 * The picture's URL as text; nothing here loads it.
	 */
	@Expose
	private String headimg;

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

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public double getStar_num() {
		return star_num;
	}

	public void setStar_num(double star_num) {
		this.star_num = star_num;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
}
