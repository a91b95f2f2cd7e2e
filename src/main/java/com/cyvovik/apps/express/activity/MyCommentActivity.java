package com.cyvovik.apps.express.activity;

public class MyCommentActivity extends BaseActivity {

	@Override
	public void findViews() {
	}

	@Override
	public void setListener() {
	}
}
