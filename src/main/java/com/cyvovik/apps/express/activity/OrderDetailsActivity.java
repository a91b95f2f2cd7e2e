package com.cyvovik.apps.express.activity;

public class OrderDetailsActivity extends BaseActivity {

	@Override
	public void findViews() {
	}

	@Override
	public void setListener() {
	}
}
