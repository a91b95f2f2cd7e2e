/*
 * Holds one pick-up time slot as Gson fills it: the period text, its start and end, and the day it
 * falls on. Every field carries @Expose, so the Gson in JsonUtil, which skips unannotated fields,
 * reads and writes all of them.
 */
package com.cyvovik.apps.express.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * A pick-up time slot; status marks the chosen one.
 */
public class AppointmentBean implements Serializable {
	/**
	 * The field name is also the JSON key, so the server must send "mPeriod" with the m.
	 */
	@Expose
	private String mPeriod;// 时间段
	@Expose
	private String datetime_start;
	@Expose
	private String datetime_end;
	@Expose
	private String day;// 今天/明天
	/**
	 * A primitive, so it is false when the JSON leaves it out and a slot starts unchosen.
	 */
	@Expose
	private boolean status;// 是否选中

	public String getmPeriod() {
		return mPeriod;
	}

	public void setmPeriod(String mPeriod) {
		this.mPeriod = mPeriod;
	}

	public String getDatetime_start() {
		return datetime_start;
	}

	public void setDatetime_start(String datetime_start) {
		this.datetime_start = datetime_start;
	}

	public String getDatetime_end() {
		return datetime_end;
	}

	public void setDatetime_end(String datetime_end) {
		this.datetime_end = datetime_end;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
