package com.cyvovik.apps.express.activity;

public class PushMsgRecordActivity extends BaseActivity {

	@Override
	public void findViews() {
	}

	@Override
	public void setListener() {
	}
}
