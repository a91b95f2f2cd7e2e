package com.cyvovik.apps.express.activity;

public class FeedbackActivity extends BaseActivity {

	@Override
	public void findViews() {
	}

	@Override
	public void setListener() {
	}
}
