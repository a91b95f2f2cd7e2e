package com.cyvovik.apps.express.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import cn.geekapp.utils.StringUtil;
import cn.geekapp.widget.ClearEditText;

import com.cyvovik.apps.express.MainApplication;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.api.ServerApi;
import com.cyvovik.apps.express.bean.BaseResp;
import com.cyvovik.apps.express.bean.UserAddressBean;
import com.cyvovik.apps.express.common.HandlerCode;

/**
 * Adds an address, or edits the one given as extra "bean"; returns RESULT_OK once saved.
 */
public class UserAddressAddEditActivity extends BaseActivity {

	private ClearEditText mName, mPhone, mPostalcode, mArea, mAddress;
	private UserAddressBean mBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_address_add_edit);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		findViews();
		setListener();
		getSupportActionBar().setTitle(mBean == null ? "添加地址" : "编辑地址");
	}

	@Override
	public void findViews() {
		mName = (ClearEditText) findViewById(R.id.name);
		mPhone = (ClearEditText) findViewById(R.id.phone);
		mPostalcode = (ClearEditText) findViewById(R.id.postalcode);
		mArea = (ClearEditText) findViewById(R.id.area);
		mAddress = (ClearEditText) findViewById(R.id.address);
		mBean = (UserAddressBean) getIntent().getSerializableExtra("bean");
	}

	@Override
	public void setListener() {
		if (mBean != null) {
			mName.setText(mBean.getName());
			mPhone.setText(mBean.getPhone());
			mPostalcode.setText(mBean.getPostalcode());
			mArea.setText(mBean.getArea());
			mAddress.setText(mBean.getAddress());
		}
	}

	private void save() {
		String name = mName.getText().toString();
		String phone = mPhone.getText().toString();
		String area = mArea.getText().toString();
		String address = mAddress.getText().toString();
		if (StringUtil.isEmpty(name)) {
			showToastMsg("请输入姓名");
		} else if (StringUtil.isEmpty(phone)) {
			showToastMsg("请输入手机号");
		} else if (!phone.matches("1[0-9]{10}")) {
			showToastMsg("请输入正确的手机号");
		} else if (StringUtil.isEmpty(area)) {
			showToastMsg("请输入所在地区");
		} else if (StringUtil.isEmpty(address)) {
			showToastMsg("请输入详细地址");
		} else {
			showProgressDialog();
			String key = MainApplication.getInstance().getLoginUser().getKey();
			String postalcode = mPostalcode.getText().toString();
			if (mBean == null) {
				ServerApi.addAddress(mHandler, key, name, phone, postalcode, area, address);
			} else {
				ServerApi.updateAddressById(mHandler, key, mBean.getId(), name, phone, postalcode, area, address);
			}
		}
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
						setResult(RESULT_OK);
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_save, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_save) {
			save();
		}
		return super.onOptionsItemSelected(item);
	}
}
