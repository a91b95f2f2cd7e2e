/*
 * Server response that wraps one Gson-exposed UserBean alongside the shared BaseResp fields.
 */
package com.cyvovik.apps.express.bean;

import com.google.gson.annotations.Expose;

public class UserResp extends BaseResp {
	@Expose
	private UserBean user;

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

}
