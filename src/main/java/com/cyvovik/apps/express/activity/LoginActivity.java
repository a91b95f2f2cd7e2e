package com.cyvovik.apps.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.geekapp.utils.MD5;
import cn.geekapp.utils.PreferenceUtils;
import cn.geekapp.utils.StringUtil;
import cn.geekapp.widget.ClearEditText;

import com.cyvovik.apps.express.MainApplication;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.common.Contents;
import com.cyvovik.apps.express.utils.LoginUtil;

/**
 * 登录界面：LoginUtil关闭界面时若已登录，保存账号和密码的Md5供下次自动登录
 */
public class LoginActivity extends BaseActivity {

	private ClearEditText mName;
	private ClearEditText mPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		findViews();
		setListener();
	}

	@Override
	public void findViews() {
		mName = (ClearEditText) findViewById(R.id.name);
		mPwd = (ClearEditText) findViewById(R.id.pwd);
	}

	@Override
	public void setListener() {
		findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = mName.getText().toString();
				String pwd = mPwd.getText().toString();
				if (StringUtil.isEmpty(name)) {
					showToastMsg("请输入手机号或用户名");
				} else if (StringUtil.isEmpty(pwd)) {
					showToastMsg("请输入密码");
				} else {
					new LoginUtil().login(LoginActivity.this, name, MD5.Md5(pwd), true, true);
				}
			}
		});
		findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			}
		});
		findViewById(R.id.forget_pwd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
			}
		});
	}

	@Override
	public void finish() {
		if (MainApplication.isLogin()) {
			PreferenceUtils.setPrefString(this, Contents.KEY_USERNAME, mName.getText().toString());
			PreferenceUtils.setPrefString(this, Contents.KEY_PWD, MD5.Md5(mPwd.getText().toString()));
			PreferenceUtils.setPrefBoolean(this, Contents.KEY_AUTO_LOGIN, true);
		}
		super.finish();
	}
}
