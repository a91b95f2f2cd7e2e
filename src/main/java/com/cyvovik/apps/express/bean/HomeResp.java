/*
 * Wraps the home page answer: the common fields plus its list of banner pictures.
 */
package com.cyvovik.apps.express.bean;

import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * Home page data: the banner pictures.
 */
public class HomeResp extends BaseResp {
	@Expose
	private List<Ad> ads;

	public List<Ad> getAds() {
		return ads;
	}

	public void setAds(List<Ad> ads) {
		this.ads = ads;
	}
}
