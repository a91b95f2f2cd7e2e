package com.cyvovik.apps.express.activity;

public class SettingsActivity extends BaseActivity {

	@Override
	public void findViews() {
	}

	@Override
	public void setListener() {
	}
}
