package com.cyvovik.apps.express.activity;

public class UserAddressAddEditActivity extends BaseActivity {

	@Override
	public void findViews() {
	}

	@Override
	public void setListener() {
	}
}
