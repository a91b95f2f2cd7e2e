package com.cyvovik.apps.express.activity;

public class WebActivity extends BaseActivity {

	@Override
	public void findViews() {
	}

	@Override
	public void setListener() {
	}
}
