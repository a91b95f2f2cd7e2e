package com.cyvovik.apps.express.activity;

public class LoginActivity extends BaseActivity {

	@Override
	public void findViews() {
	}

	@Override
	public void setListener() {
	}
}
