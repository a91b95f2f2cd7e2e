package com.cyvovik.apps.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.geekapp.utils.PreferenceUtils;

import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.bean.CourierCompanyBean;
import com.cyvovik.apps.express.common.Contents;
import com.cyvovik.apps.express.common.HandlerCode;
import com.cyvovik.apps.express.fragment.ExpressInquiryFragment;
import com.cyvovik.apps.express.fragment.HomeFragment;
import com.cyvovik.apps.express.fragment.MineFragment;

/**
 * 主界面：首页、查询、我的三个标签页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private Fragment[] mFragments;
	private Fragment mCurrent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		PreferenceUtils.setPrefBoolean(this, Contents.KEY_MAIN_PAGE_IS_ACTIVE, true);
		mFragments = new Fragment[] { HomeFragment.getInstance(), ExpressInquiryFragment.getInstance(), MineFragment.getInstance() };
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (Fragment fragment : mFragments) {
			ft.add(R.id.content, fragment).hide(fragment);
		}
		ft.commitNow();
		findViews();
		setListener();
		showTab(0);
	}

	@Override
	public void findViews() {
	}

	@Override
	public void setListener() {
		findViewById(R.id.tab_home).setOnClickListener(this);
		findViewById(R.id.tab_inquire).setOnClickListener(this);
		findViewById(R.id.tab_mine).setOnClickListener(this);
		findViewById(R.id.tab_courier).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tab_home:
				showTab(0);
				break;
			case R.id.tab_inquire:
				showTab(1);
				break;
			case R.id.tab_mine:
				showTab(2);
				break;
			case R.id.tab_courier:
				startActivity(new Intent(this, CourierActivity.class));
				break;
		}
	}

	private void showTab(int index) {
		Fragment fragment = mFragments[index];
		if (fragment == mCurrent) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mCurrent != null) {
			ft.hide(mCurrent);
		}
		ft.show(fragment).commit();
		mCurrent = fragment;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == 100) {// 扫码结果
			ExpressInquiryFragment.getInstance().mScanCodeHandler
					.obtainMessage(HandlerCode.SUCCESS, data.getStringExtra("result")).sendToTarget();
			showTab(1);
		} else if (requestCode == 10210) {// 选择快递公司
			CourierCompanyBean bean = (CourierCompanyBean) data.getSerializableExtra("bean");
			ExpressInquiryFragment.getInstance().mScanCodeHandler.obtainMessage(300, bean).sendToTarget();
		}
	}

	@Override
	protected void onDestroy() {
		PreferenceUtils.setPrefBoolean(this, Contents.KEY_MAIN_PAGE_IS_ACTIVE, false);
		super.onDestroy();
	}
}
