package com.cyvovik.apps.express.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import cn.geekapp.utils.PreferenceUtils;
import cn.geekapp.utils.StringUtil;

import com.cyvovik.apps.express.MainApplication;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.api.ServerApi;
import com.cyvovik.apps.express.bean.ConfigResp;
import com.cyvovik.apps.express.common.Contents;
import com.cyvovik.apps.express.common.HandlerCode;
import com.cyvovik.apps.express.utils.LoginUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 启动页：显示配置的启动图片，自动登录后进入主界面
 */
public class WelcomeActivity extends BaseActivity {
	private static final long DELAY = 2000;
	private static final String[] PERMISSIONS = { Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE };
	private ImageView mLoadingPic;
	private boolean mAsking;// 等权限的回答后再进入主界面
	private Runnable mOpenMain = new Runnable() {
		@Override
		public void run() {
			startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
			finish();
		}
	};

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == HandlerCode.SUCCESS) {
				ConfigResp resp = (ConfigResp) msg.obj;
				if (resp != null && resp.getRet() == HandlerCode.SUCCESS && !StringUtil.isEmpty(resp.getLoading_pic())) {
					ImageLoader.getInstance().displayImage(resp.getLoading_pic(), mLoadingPic,
							MainApplication.getInstance().getDefaultOptionForImageLoader());
				}
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		findViews();
		saveLastKnownLocation();
		for (String permission : PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				mAsking = true;
				if (savedInstanceState == null) {// 重建时回答仍会送到这里
					ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
				}
				break;
			}
		}
		ServerApi.queryConfig(mHandler);
		setListener();
	}

	@Override
	public void findViews() {
		mLoadingPic = (ImageView) findViewById(R.id.loading_pic);
	}

	@Override
	public void setListener() {
		if (PreferenceUtils.getPrefBoolean(this, Contents.KEY_AUTO_LOGIN, false)) {
			new LoginUtil().login(this, PreferenceUtils.getPrefString(this, Contents.KEY_USERNAME, ""),
					PreferenceUtils.getPrefString(this, Contents.KEY_PWD, ""), false, false);
		}
		if (!mAsking) {
			mHandler.postDelayed(mOpenMain, DELAY);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		saveLastKnownLocation();
		mOpenMain.run();
	}

	/**
	 * 保存设备最近一次的位置，供快递员列表和下单使用
	 */
	private void saveLastKnownLocation() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					PreferenceUtils.setPrefString(this, Contents.KEY_Latitude, "" + location.getLatitude());
					PreferenceUtils.setPrefString(this, Contents.KEY_Longitude, "" + location.getLongitude());
					return;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
}
