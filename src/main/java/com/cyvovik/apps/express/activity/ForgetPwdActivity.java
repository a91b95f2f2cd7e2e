/*
 * Resets a forgotten password through phone verification. The get-code button checks the phone
 * number and asks the server to send a code. On success, a countdown disables the button for 120
 * seconds. The countdown is a Runnable that mHandlerCode reposts every second. The save button
 * checks the phone, code and both password entries before calling resetPwd. A successful reset
 * closes the screen, and onDestroy cancels any pending countdown tick.
 */
package com.cyvovik.apps.express.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import cn.geekapp.utils.StringUtil;
import cn.geekapp.widget.ClearEditText;

import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.api.ServerApi;
import com.cyvovik.apps.express.bean.BaseResp;
import com.cyvovik.apps.express.common.HandlerCode;

public class ForgetPwdActivity extends BaseActivity {

	private ClearEditText mPhone;
	private ClearEditText mCode;
	private ClearEditText mPwd;
	private ClearEditText mPwdConfirm;
	private Button mGetcode;
	private Button mSave;
	
	private int mDuration = 120;//验证码120秒内不能重复发送
	/**
	 * Seconds left before a new code may be requested; 0 means the button is available.
	 */
	private int mCountDown = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); 
        
        findViews();
        setListener();
	}
	
	@Override
	public void findViews() {
		mPhone = (ClearEditText) findViewById(R.id.phone);
		mCode = (ClearEditText) findViewById(R.id.code);
		mPwd = (ClearEditText) findViewById(R.id.pwd);
		mPwdConfirm = (ClearEditText) findViewById(R.id.pwd_confirm);
		mGetcode = (Button) findViewById(R.id.getcode);
		mSave = (Button) findViewById(R.id.save);
	}

	@Override
	public void setListener() {
		mGetcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = mPhone.getText().toString();
				if (StringUtil.isEmpty(phone)) {
					showToastMsg("请输入手机号");
				} else if (!phone.matches("1[0-9]{10}")) {
					showToastMsg("请输入正确的手机号");
				} else {
					showProgressDialog();
					ServerApi.sendPhoneCode(mHandlerCode, phone, 1);
				}
			}
		});
		mSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String phone = mPhone.getText().toString();
				if (StringUtil.isEmpty(phone)) {
					showToastMsg("请输入手机号");
				} else if (!phone.matches("1[0-9]{10}")) {
					showToastMsg("请输入正确的手机号");
				} else {
					// 检查验证码输入合法性
					String phoneverifycode = mCode.getText().toString();
					if (StringUtil.isEmpty(phoneverifycode)) {
						showToastMsg("请输入验证码");
					} else {
						String password = mPwd.getText().toString();
						String pwdConfirm = mPwdConfirm.getText().toString();
						if(StringUtil.isEmpty(password)) {
							showToastMsg("请输入密码");
						} else {
							// password is the value sent, and it has been proven equal to
							// pwdConfirm.
							if(!password.equals(pwdConfirm)) {
								showToastMsg("密码输入不一致");
							} else {
								showProgressDialog();
								ServerApi.resetPwd(mHandler, "", password, mCode.getText()
										.toString(), "", phone, 1);
							}
						}
					}
				}
			}
		});
	}
	
	private Handler mHandlerCode = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerCode.SUCCESS:
				dismissProgressDialog();
				BaseResp resp = (BaseResp) msg.obj;
				if (resp != null) {
					if (resp.getRet() == HandlerCode.SUCCESS) {
						showToastMsg(resp.getMsg());
						// Starts the countdown at 120. The first tick runs one second later, so
						// the button stays enabled during that first second.
						mCountDown = mDuration;
						mHandlerCode.postDelayed(mHandlerCountDown, 1000);
					} else {
						showToastMsg(resp.getMsg());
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
			return false;
		}
	});

	private Runnable mHandlerCountDown = new Runnable() {
		@Override
		public void run() {
			// Trace: each tick subtracts one and shows the remaining seconds, from 119 down to 0.
			// The tick after 0 restores the button, about 121 seconds after the code was sent.
			if (mCountDown <= 0) {
				mGetcode.setText("获取验证码");
				mGetcode.setEnabled(true);
				mHandlerCode.removeCallbacks(this);
			} else {
				mCountDown--;
				mGetcode.setText(mCountDown + "秒");
				mGetcode.setEnabled(false);
				mHandlerCode.postDelayed(this, 1000);
			}
			
		}
	};

	@Override
	protected void onDestroy() {
		// Without this, a pending tick could still update the button after the screen is
		// destroyed.
		mHandlerCode.removeCallbacks(mHandlerCountDown);// 倒计时随界面结束
		super.onDestroy();
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerCode.SUCCESS:
				dismissProgressDialog();
				// The null check comes before the cast, so a reply with no body only dismisses the
				// dialog.
				if (msg.obj != null) {
					BaseResp resp = (BaseResp) msg.obj;
					showToastMsg(resp.getMsg());
					if (resp.getRet() == HandlerCode.SUCCESS) {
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
			return false;
		}
	});

}
