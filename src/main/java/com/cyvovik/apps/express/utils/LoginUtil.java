/*
 * Logs a user in over two server round trips: login saves the credentials and options, then asks
 * ServerApi for a timestamp. mTimestampHandler receives the timestamp and calls loginDo, which
 * sends the login request with it to mHandler. On success mHandler stores the user in
 * MainApplication, applies the push preference and, if isFinish is set, closes the calling
 * activity. Both handlers are built without a Looper argument, so the object must be created on a
 * thread that has one, and their callbacks run on that thread.
 */
package com.cyvovik.apps.express.utils;

import android.os.Handler;
import android.os.Message;

import com.cyvovik.apps.express.MainApplication;
import com.cyvovik.apps.express.activity.BaseActivity;
import com.cyvovik.apps.express.api.ServerApi;
import com.cyvovik.apps.express.bean.BaseResp;
import com.cyvovik.apps.express.bean.UserResp;
import com.cyvovik.apps.express.common.HandlerCode;
import com.cyvovik.apps.express.push.PushHandle;

/**
 * 登录工具类
 */ 
public class LoginUtil {
	private BaseActivity mAct;
	private String loginName;
	private String loginPwd;

	private boolean	isShowDialog;
	private boolean isFinish;

	/**
	 * Only a SUCCESS message whose response ret is also SUCCESS continues to loginDo; any other
	 * ret shows the server's message and ends the attempt, and a null response ends it silently.
	 */
	private Handler  mTimestampHandler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case HandlerCode.SUCCESS:
					if(isShowDialog){
						mAct.dismissProgressDialog();
					}
					BaseResp resp=(BaseResp) msg.obj;
					if(resp!=null){
						if(resp.getRet()==HandlerCode.SUCCESS){
							String timestamp=resp.getArg1();
							loginDo(timestamp);

						}else{
							mAct.showToastMsg(resp.getMsg());
						}
					}

					break;
				case HandlerCode.FAIL:
					if(isShowDialog){
						mAct.dismissProgressDialog();
					}
					if(msg.obj!=null)
					mAct.showToastMsg(msg.obj.toString());
					break;
				default:
					break;
			}
			return false;
		}
	});
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerCode.SUCCESS:
				if(isShowDialog){
					mAct.dismissProgressDialog();
				}
				UserResp resp = (UserResp) msg.obj;
				if(resp != null){
					// The server's message is shown whether or not the login succeeded.
					mAct.showToastMsg(resp.getMsg());
					if(resp.getRet() == HandlerCode.SUCCESS){
						// The user is stored before push is started and before the activity
						// closes.
						MainApplication.setUser(resp.getUser());
						PushHandle.startOrStopPush(mAct.getApplication());// 启动推送
						if(isFinish){
							mAct.finish();// 登录成功，关闭Activity
						}
					}
				}
				
				break;
			case HandlerCode.FAIL:
				if(isShowDialog){
					mAct.dismissProgressDialog();
				}
				if(msg.obj!=null)
					mAct.showToastMsg(msg.obj.toString());
				break;
			default:
				break;
			}
			return false;
		}
	});
	
	/**
	 * A name that looks like a phone number is sent as phone with logintype 1 and an empty
	 * username; anything else goes as username with logintype 2 and an empty phone. For example,
	 * "12345678901" is a phone login, while "alice" or "1234" is a username login.
	 */
	private void loginDo(String timestamp) {
		// The dialog was dismissed when the timestamp arrived, so it is shown again for the login
		// request.
		if(isShowDialog){
			mAct.showProgressDialog();
		}
		String usernameStr = loginName;
		String pwdStr = loginPwd;
		String phoneStr = "";
		int logintype;
		if(usernameStr.matches("1[0-9]{10}")){ //11位手机号：1[0-9]{10}
			phoneStr = usernameStr;
			usernameStr = "";
			logintype = 1;
		}else{
			logintype = 2;
		}
		ServerApi.login(mHandler, phoneStr, usernameStr, pwdStr, logintype,timestamp);
	}

	/**
	 * loginPwd is the password's Md5. Arguments are kept in fields, so a second call before the
	 * first finishes overwrites them for both responses.
	 */
	public void login(BaseActivity act,String loginName, String loginPwd,boolean isFinish,boolean isShowDialog) {
		mAct=act;
		this.loginName = loginName;
		this.loginPwd = loginPwd;
		this.isFinish = isFinish;
		this.isShowDialog=isShowDialog;
		if(this.isShowDialog){
			mAct.showProgressDialog();
		}
		// Returns at once; the result arrives on mTimestampHandler.
		ServerApi.getTimestamp(mTimestampHandler);

	}

}
