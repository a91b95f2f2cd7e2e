/*
 * Plain data holder for one delivery order as exchanged with the server: sender and recipient
 * details, price, a longitude/latitude pair, a status code with its text, the accepting company
 * and courier, and the time of each stage. Every field carries @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation still reads and writes all of them. It implements
 * Serializable, so a whole order can be put into an Intent extra or a Bundle. Getters and setters
 * only store and return values, with no checks or conversion.
 */
package com.cyvovik.apps.express.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OrderBean implements Serializable {

	@Expose
	private String appointment_endtime;//期望送件时间
	@Expose
	private String appointment_time;//期望揽件时间
	@Expose
	private String accept_company_id;//接单公司编号
	@Expose
	private String accept_company_name;//接单公司名字
	@Expose
	private String courier_num;//骑手工号
	@Expose
	private String num_pickup;//揽件码
	/**
	 * The id, userid, courierid and company id are strings, so they compare as text: "007" and "7"
	 * differ.
	 */
	@Expose
	private String id;
	@Expose
	private String userid;// 用户id
	/**
	 * If the JSON omits price, Gson leaves it at 0.0, which cannot be told apart from a real zero
	 * price.
	 */
	@Expose
	private double price;// 价格
	@Expose
	private String name;// 快递描述
	@Expose
	private String send_username;//寄件人姓名
	@Expose
	private String send_userphone;//寄件人电话
	@Expose
	private String send_useraddress;//寄件人地址
	@Expose
	private String to_username;//收件人姓名
	@Expose
	private String to_userphone;//收件人电话
	@Expose
	private String to_useraddress;//收件人地址

	@Expose
	private String goods_type;// 快递描述ID
	/**
	 * Both coordinates stay 0.0 when missing from the JSON, so a 0,0 pair may mean absent rather
	 * than a real position.
	 */
	@Expose
	private double longitude;// 经度
	@Expose
	private double latitude;// 纬度
	/**
	 * Numeric status code with its display text in state_desc; setting one leaves the other
	 * unchanged, so nothing here keeps the two consistent.
	 */
	@Expose
	private int state;// 订单状态
	@Expose
	private String state_desc;// 订单状态描述
	@Expose
	private String courierid;// 骑手ID
	/**
	 * These stage times, like the two appointment times, are kept as the raw strings received;
	 * nothing here parses, checks or orders them.
	 */
	@Expose
	private String addtime;// 下单时间
	@Expose
	private String acceptorder_time;// 接单时间
	@Expose
	private String takeorder_time;// 取件时间
	@Expose
	private String finishtime;// 完成时间

	/**
	 * Each getter returns the stored reference and each setter replaces it without null checks, so
	 * an unset string field reads as null.
	 */
	public String getAppointment_endtime() {
		return appointment_endtime;
	}

	public void setAppointment_endtime(String appointment_endtime) {
		this.appointment_endtime = appointment_endtime;
	}

	public String getAppointment_time() {
		return appointment_time;
	}

	public void setAppointment_time(String appointment_time) {
		this.appointment_time = appointment_time;
	}

	public String getAccept_company_id() {
		return accept_company_id;
	}

	public void setAccept_company_id(String accept_company_id) {
		this.accept_company_id = accept_company_id;
	}

	public String getAccept_company_name() {
		return accept_company_name;
	}

	public void setAccept_company_name(String accept_company_name) {
		this.accept_company_name = accept_company_name;
	}

	public String getCourier_num() {
		return courier_num;
	}

	public void setCourier_num(String courier_num) {
		this.courier_num = courier_num;
	}

	public String getNum_pickup() {
		return num_pickup;
	}

	public void setNum_pickup(String num_pickup) {
		this.num_pickup = num_pickup;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSend_username() {
		return send_username;
	}

	public void setSend_username(String send_username) {
		this.send_username = send_username;
	}

	public String getSend_userphone() {
		return send_userphone;
	}

	public void setSend_userphone(String send_userphone) {
		this.send_userphone = send_userphone;
	}

	public String getSend_useraddress() {
		return send_useraddress;
	}

	public void setSend_useraddress(String send_useraddress) {
		this.send_useraddress = send_useraddress;
	}

	public String getTo_username() {
		return to_username;
	}

	public void setTo_username(String to_username) {
		this.to_username = to_username;
	}

	public String getTo_userphone() {
		return to_userphone;
	}

	public void setTo_userphone(String to_userphone) {
		this.to_userphone = to_userphone;
	}

	public String getTo_useraddress() {
		return to_useraddress;
	}

	public void setTo_useraddress(String to_useraddress) {
		this.to_useraddress = to_useraddress;
	}

	public String getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getState_desc() {
		return state_desc;
	}

	public void setState_desc(String state_desc) {
		this.state_desc = state_desc;
	}

	public String getCourierid() {
		return courierid;
	}

	public void setCourierid(String courierid) {
		this.courierid = courierid;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getAcceptorder_time() {
		return acceptorder_time;
	}

	public void setAcceptorder_time(String acceptorder_time) {
		this.acceptorder_time = acceptorder_time;
	}

	public String getTakeorder_time() {
		return takeorder_time;
	}

	public void setTakeorder_time(String takeorder_time) {
		this.takeorder_time = takeorder_time;
	}

	public String getFinishtime() {
		return finishtime;
	}

	public void setFinishtime(String finishtime) {
		this.finishtime = finishtime;
	}
}
