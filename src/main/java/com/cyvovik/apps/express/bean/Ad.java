package com.cyvovik.apps.express.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * One banner picture of the home page.
 */
public class Ad implements Serializable {
	@Expose
	private String pic;// 图片url

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
