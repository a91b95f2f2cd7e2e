package com.cyvovik.apps.express.activity;

public class QueryCourierCompanyActivity extends BaseActivity {

	@Override
	public void findViews() {
	}

	@Override
	public void setListener() {
	}
}
