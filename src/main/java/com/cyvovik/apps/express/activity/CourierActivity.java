package com.cyvovik.apps.express.activity;

public class CourierActivity extends BaseActivity {

	@Override
	public void findViews() {
	}

	@Override
	public void setListener() {
	}
}
