/*
 * Lets a logged-in user change their password: it checks the three password fields locally, then
 * sends the old and new password to the server with the user's key. The reply comes back on
 * mHandler. If the server accepts the change, mHandler stores an MD5 hash of the new password
 * under "key_pwd" and closes the screen. No request is sent until every local check passes.
 */
package com.cyvovik.apps.express.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import cn.geekapp.utils.MD5;
import cn.geekapp.utils.PreferenceUtils;
import cn.geekapp.utils.StringUtil;
import cn.geekapp.widget.ClearEditText;

import com.cyvovik.apps.express.MainApplication;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.api.ServerApi;
import com.cyvovik.apps.express.bean.BaseResp;
import com.cyvovik.apps.express.common.Contents;
import com.cyvovik.apps.express.common.HandlerCode;

import java.util.regex.Pattern;

public class ChangePwdActivity extends BaseActivity {

	private ClearEditText oldPwd,newPwd,confirmPwd;
	private Button okBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); 
        
        findViews();
        setListener();
	}
	
	@Override
	public void findViews() {
		oldPwd = (ClearEditText) findViewById(R.id.oldPwd);
		newPwd = (ClearEditText) findViewById(R.id.newPwd);
		confirmPwd = (ClearEditText) findViewById(R.id.confirmPwd);
		okBtn = (Button) findViewById(R.id.okBtn);
	}

	@Override
	public void setListener() {
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The checks run in order and stop at the first failure, so only one toast is
				// shown per click.
				if (StringUtil.isEmpty(oldPwd.getText().toString())) {
					showToastMsg("请输入旧密码");
				} else if (StringUtil.isEmpty(newPwd.getText().toString())) {
					showToastMsg("请输入新密码");
				} else if (!Pattern.matches(
						Contents.PASSWORD_ERGP, newPwd.getText().toString())) {
					showToastMsg("密码只能为6-16位字母、数字或组合");
				} else if (!confirmPwd.getText().toString()
						.equals(newPwd.getText().toString())) {
					showToastMsg("请确认密码，密码输入不一致！");
				} else {
					showProgressDialog();
					// The key is an empty string when nobody is logged in. confirmPwd is sent as
					// the new password, which the previous check has proven equal to newPwd.
					ServerApi.changePwd(
							mHandler,
							MainApplication.isLogin() ? MainApplication
									.getInstance().getLoginUser().getKey() : "", oldPwd.getText()
									.toString(), confirmPwd.getText()
									.toString());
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
						// The hash is taken from the field's text when the reply arrives, not when
						// the request was sent.
						PreferenceUtils.setPrefString(getApplication(), "key_pwd", MD5.Md5(confirmPwd.getText().toString()));
						finish();
					}
				}
				break;
			case HandlerCode.FAIL:
				// 请求错误
				dismissProgressDialog();
				if (msg.obj != null) {
					showToastMsg(msg.obj.toString());
				}
				break;
			}
			// Returning false lets the Handler's own handleMessage also run after this callback.
			return false;
		}
	});

}
