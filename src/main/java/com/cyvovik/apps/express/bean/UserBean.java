/*
 * Holds the logged-in user's profile as the server returns it, plus the key that later requests
 * carry. Numeric fields are primitives, so any value the answer leaves out reads as 0.
 */
package com.cyvovik.apps.express.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * The logged-in user; key is sent with every call.
 */
public class UserBean implements Serializable {
	@Expose
	private String id;
	/**
	 * Requests that act for the user send this value, for example the address delete and the
	 * push-id binding.
	 */
	@Expose
	private String key;
	@Expose
	private String truename;// 真实姓名
	@Expose
	private String username;// 用户名
	@Expose
	private String phone;// 手机号码
	@Expose
	private String headimg;// 头像url
	@Expose
	private String levelDesc;// 等级描述
	/**
	 * 0 when the answer has no score.
	 */
	@Expose
	private int score;// 积分
	/**
	 * 0 when the answer has no count.
	 */
	@Expose
	private int order_num;// 寄件数
	@Expose
	private String qq;
	@Expose
	private String intro;// 个人简介
	/**
	 * Kept as the server's text, with no fixed set of values here.
	 */
	@Expose
	private String sex;
	/**
	 * 0 when the answer leaves age out, so 0 cannot be told apart from a missing value.
	 */
	@Expose
	private int age;
	@Expose
	private String job;// 职业

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getLevelDesc() {
		return levelDesc;
	}

	public void setLevelDesc(String levelDesc) {
		this.levelDesc = levelDesc;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getOrder_num() {
		return order_num;
	}

	public void setOrder_num(int order_num) {
		this.order_num = order_num;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}
}
