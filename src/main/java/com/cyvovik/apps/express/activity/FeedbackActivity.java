package com.cyvovik.apps.express.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import cn.geekapp.utils.StringUtil;

import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.api.ServerApi;
import com.cyvovik.apps.express.bean.BaseResp;
import com.cyvovik.apps.express.common.HandlerCode;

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
					ServerApi.feedback(mHandler, content, mContact.getText().toString());
				}
			}
		});
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerCode.SUCCESS:
				dismissProgressDialog();
				BaseResp resp = (BaseResp) msg.obj;
				if (resp != null) {
					showToastMsg(resp.getMsg());
					if (resp.getRet() == HandlerCode.SUCCESS) {
						finish();
					}
				}
				break;
			case HandlerCode.FAIL:
				dismissProgressDialog();
				if (msg.obj != null) {
					showToastMsg(msg.obj.toString());
				}
				break;
			}
			return false;
		}
	});
}
