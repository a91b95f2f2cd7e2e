package com.cyvovik.apps.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.geekapp.utils.PreferenceUtils;

import com.cyvovik.apps.express.MainApplication;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.api.ServerApi;
import com.cyvovik.apps.express.bean.BaseResp;
import com.cyvovik.apps.express.common.Contents;
import com.cyvovik.apps.express.common.HandlerCode;
import com.cyvovik.apps.express.push.PushHandle;

/**
 * 设置：推送开关、关于、修改密码、退出登录
 */
public class SettingsActivity extends BaseActivity {

	private CheckBox mPush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		findViews();
		setListener();
	}

	@Override
	public void findViews() {
		mPush = (CheckBox) findViewById(R.id.push);
		mPush.setChecked(PreferenceUtils.getPrefBoolean(this, Contents.KEY_IS_PUSH, true));
	}

	@Override
	public void setListener() {
		mPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PreferenceUtils.setPrefBoolean(getApplication(), Contents.KEY_IS_PUSH, isChecked);
				PushHandle.startOrStopPush(getApplication());
			}
		});
		findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
			}
		});
		findViewById(R.id.change_pwd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingsActivity.this, ChangePwdActivity.class));
			}
		});
		findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressDialog();
				ServerApi.logout(mHandler, MainApplication.isLogin() ? MainApplication.getLoginUser().getKey() : "");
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
						MainApplication.setUser(null);
						PreferenceUtils.setPrefString(getApplication(), Contents.KEY_PWD, "");
						PreferenceUtils.setPrefBoolean(getApplication(), Contents.KEY_AUTO_LOGIN, false);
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
