package com.cyvovik.apps.express.activity;

public class SendExpressActivity extends BaseActivity {

	@Override
	public void findViews() {
	}

	@Override
	public void setListener() {
	}
}
