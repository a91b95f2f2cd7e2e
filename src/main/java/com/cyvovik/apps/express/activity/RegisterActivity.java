/*
 * Registers an account with a phone number, an SMS code and a password. The get-code button
 * validates the phone and calls ServerApi.sendPhoneCode with mHandlerCode as the reply target. On
 * success mHandlerCode starts a countdown: mHandlerCountDown posts itself every second and keeps
 * the button disabled until the count reaches zero. The register button checks its fields in order
 * and stops at the first failing one before calling ServerApi.register; mHandler then closes the
 * screen when the reply reports success. onDestroy removes the pending countdown tick.
 */
package com.cyvovik.apps.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.geekapp.utils.StringUtil;
import cn.geekapp.widget.ClearEditText;

import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.api.ServerApi;
import com.cyvovik.apps.express.api.Urls;
import com.cyvovik.apps.express.bean.BaseResp;
import com.cyvovik.apps.express.common.Contents;
import com.cyvovik.apps.express.common.HandlerCode;

/**
 * 注册界面
 *
 */
public class RegisterActivity extends BaseActivity {

    private ClearEditText mPhone;//手机号
    private ClearEditText mCode;//验证码
    private ClearEditText mPwd;//密码
    private ClearEditText mPwdConfirm;//密码确认
    private Button mGetcode;
    private Button mReg;
    private TextView mAgree;//用户协议

    /**
     * Length of the countdown in one-second ticks; it is copied into mCountDown each time a code
     * is sent.
     */
    private int mDuration = 120;//验证码倒计时
    /**
     * Seconds left; it is only changed on the main thread by mHandlerCode and mHandlerCountDown.
     */
    private int mCountDown = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        //ActionBar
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
        mReg = (Button) findViewById(R.id.reg);
        mAgree = (TextView) findViewById(R.id.agree);
    }

    @Override
    public void setListener() {
        mGetcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mPhone.getText().toString();
                if (StringUtil.isEmpty(phone)) {
                    showToastMsg("请输入手机号");
                } else {
                    // matches needs the whole string to fit: 11 digits starting with 1. For
                    // example, "13800000000" passes, while a 10-digit string or one with a leading
                    // "+" fails.
                    if (!phone.matches("1[0-9]{10}")) {
                        showToastMsg("请输入正确的手机号");
                    } else {
                        // The dialog is closed by mHandlerCode on both success and failure.
                        showProgressDialog();
                        ServerApi.sendPhoneCode(mHandlerCode, phone, 0);
                    }
                }
            }
        });
        mReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked again here because it may have been edited after the code
                // was sent.
                String phone = mPhone.getText().toString();
                if (StringUtil.isEmpty(phone)) {
                    showToastMsg("请输入手机号");
                } else {
                    if (!phone.matches("1[0-9]{10}")) {
                        showToastMsg("请输入正确的手机号");
                    } else {
                        String phoneverifycode = mCode.getText().toString();
                        if (StringUtil.isEmpty(phoneverifycode)) {
                            showToastMsg("请输入验证码");
                        } else {
                            String password = mPwd.getText().toString();
                            String pwdConfirm = mPwdConfirm.getText().toString();
                            if (StringUtil.isEmpty(password)) {
                                showToastMsg("请输入密码");
                            } else {
                                // Only equality is checked. A filled password with an empty
                                // confirmation therefore gives the mismatch message.
                                if (!password.equals(pwdConfirm)) {
                                    showToastMsg("密码输入不一致");
                                } else {
                                    showProgressDialog();
                                    // Contents.CHANNEL is sent with the registration request; the
                                    // result arrives on mHandler.
                                    ServerApi.register(mHandler, phone, password, phoneverifycode, Contents.CHANNEL);
                                }
                            }
                        }
                    }
                }
            }
        });
        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
                // Opens the agreement page in WebActivity, using the "url" and "title" extras.
                intent.putExtra("url", Urls.USER_AGREEMENT);
                intent.putExtra("title", "用户服务协议");
                startActivity(intent);
            }
        });
    }

    /**
     * 验证码请求
     */
    private Handler mHandlerCode = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerCode.SUCCESS:
                    dismissProgressDialog();
                    BaseResp resp = (BaseResp) msg.obj;
                    if (resp != null) {
                        if (resp.getRet() == HandlerCode.SUCCESS) {
                            // The server message is shown and the countdown is armed only when ret
                            // is SUCCESS. The first tick comes one second later.
                            showToastMsg(resp.getMsg());
                            //倒计时
                            mCountDown = mDuration;
                            mHandlerCode.postDelayed(mHandlerCountDown, 1000);
                        } else {
                            showToastMsg(resp.getMsg());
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

    /**
     * 注册
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case HandlerCode.SUCCESS://注册成功
                    dismissProgressDialog();
                    BaseResp resp = (BaseResp) msg.obj;
                    if (resp != null) {
                        // The server message is shown whatever ret is, but the screen only closes
                        // when ret is SUCCESS.
                        showToastMsg(resp.getMsg());
                        if (resp.getRet() == HandlerCode.SUCCESS) {
                            //注册成功
                            finish();
                        }
                    }
                    break;
                case HandlerCode.FAIL://注册失败
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        showToastMsg(msg.obj.toString());
                    }
                    break;
            }
            return false;
        }
    });


    /**
     * 验证码倒计时
     */
    private Runnable mHandlerCountDown = new Runnable() {
        @Override
        public void run() {
            // Trace with mDuration 120: the first tick turns 120 into 119 and shows "119秒". The
            // 120th tick reaches 0 and shows "0秒". The 121st tick takes this branch, restores the
            // label and enables the button.
            if (mCountDown <= 0) {//倒计时结束
                mGetcode.setText("获取验证码");
                mGetcode.setEnabled(true);
                // Nothing is queued at this point, since this tick is the one running; the call
                // only makes sure no other copy remains.
                mHandlerCode.removeCallbacks(this);
            } else {//倒计时中
                mCountDown--;
                mGetcode.setText(mCountDown + "秒");
                mGetcode.setEnabled(false);
                // Each tick schedules the next one. The chain stops at the branch above, or in
                // onDestroy.
                mHandlerCode.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removing the tick first stops it from touching mGetcode after the activity is gone.
        mHandlerCode.removeCallbacks(mHandlerCountDown);// 倒计时随界面结束
        super.onDestroy();
    }
}
