package com.cyvovik.apps.express.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import cn.geekapp.utils.StringUtil;

import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.api.ServerApi;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

	private EditText mContent;
	private EditText mContact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		findViews();
		setListener();
	}

	@Override
	public void findViews() {
		mContent = (EditText) findViewById(R.id.content);
		mContact = (EditText) findViewById(R.id.contact);
	}

	@Override
	public void setListener() {
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = mContent.getText().toString();
				if (StringUtil.isEmpty(content)) {
					showToastMsg("请输入反馈内容");
				} else {
					showProgressDialog();
					ServerApi.feedback(getFinishOnSuccessHandler(), content, mContact.getText().toString());
				}
			}
		});
	}
}
