package com.cyvovik.apps.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.geekapp.utils.PreferenceUtils;
import cn.geekapp.utils.StringUtil;
import cn.geekapp.widget.ClearEditText;

import com.cyvovik.apps.express.MainApplication;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.api.ServerApi;
import com.cyvovik.apps.express.bean.AppointmentBean;
import com.cyvovik.apps.express.bean.CourierCompanyBean;
import com.cyvovik.apps.express.bean.CourierUserBean;
import com.cyvovik.apps.express.bean.UserAddressBean;
import com.cyvovik.apps.express.common.Contents;

import java.util.ArrayList;

/**
 * 寄快递: the order form; each of its pickers answers in onActivityResult, submit sends the order
 * with the stored position through ServerApi.addOrder.
 */
public class SendExpressActivity extends BaseActivity {

	private TextView mSenderView, mReceiverView, mTimeView, mCourierView, mCompanyView;
	private ClearEditText mGoodsType, mPrice;

	private UserAddressBean mSender, mReceiver;
	private AppointmentBean mAppointmentBean;
	private CourierUserBean mCourier;
	private String mCompanyIds = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_express);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("寄快递");

		findViews();
		setListener();
	}

	@Override
	public void findViews() {
		mSenderView = (TextView) findViewById(R.id.sender);
		mReceiverView = (TextView) findViewById(R.id.receiver);
		mTimeView = (TextView) findViewById(R.id.time);
		mCourierView = (TextView) findViewById(R.id.courier);
		mCompanyView = (TextView) findViewById(R.id.company);
		mGoodsType = (ClearEditText) findViewById(R.id.goods_type);
		mPrice = (ClearEditText) findViewById(R.id.price);
	}

	@Override
	public void setListener() {
		pick(mSenderView, UserAddressActivity.class, "mIsSelAddress", 1);
		pick(mReceiverView, UserAddressActivity.class, "mIsSelAddress", 2);
		pick(mTimeView, AppointmentActivity.class, null, 3);
		pick(mCourierView, CourierListStyleActivity.class, null, 4);
		pick(mCompanyView, QueryCourierCompanyActivity.class, "mIsMultipleSel", 5);
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/** A tap on view starts cls for requestCode, with the boolean extra flag set when given. */
	private void pick(TextView view, final Class<?> cls, final String flag, final int requestCode) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SendExpressActivity.this, cls);
				if (flag != null) {
					intent.putExtra(flag, true);
				}
				startActivityForResult(intent, requestCode);
			}
		});
	}

	private static String address(UserAddressBean bean) {
		return bean.getArea() + bean.getAddress();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		if (resultCode == RESULT_OK && requestCode < 3) {
			UserAddressBean bean = (UserAddressBean) data.getSerializableExtra("bean");
			(requestCode == 1 ? mSenderView : mReceiverView).setText(bean.getName() + " " + bean.getPhone() + "\n" + address(bean));
			if (requestCode == 1) {
				mSender = bean;
			} else {
				mReceiver = bean;
			}
		} else if (requestCode == 3 && resultCode == 101010) {
			mAppointmentBean = (AppointmentBean) data.getSerializableExtra("mAppointmentBean");
			if (mAppointmentBean != null) {
				mTimeView.setText((mAppointmentBean.getDay() + " " + mAppointmentBean.getmPeriod()).trim());
			}
		} else if (requestCode == 4 && resultCode == 10000) {
			mCourier = (CourierUserBean) data.getSerializableExtra("bean");
			mCourierView.setText(mCourier.getName() + " " + mCourier.getCompany_name());
		} else if (requestCode == 5 && resultCode == RESULT_OK) {
			String ids = "", names = "";
			for (CourierCompanyBean bean : (ArrayList<CourierCompanyBean>) data.getSerializableExtra("beans")) {
				ids += (ids.isEmpty() ? "" : ",") + bean.getId();
				names += (names.isEmpty() ? "" : ",") + bean.getName();
			}
			mCompanyIds = ids;
			mCompanyView.setText(names);
		}
	}

	private void submit() {
		String goodsType = mGoodsType.getText().toString();
		String price = mPrice.getText().toString();
		if (mSender == null) {
			showToastMsg("请选择寄件人");
		} else if (mReceiver == null) {
			showToastMsg("请选择收件人");
		} else if (StringUtil.isEmpty(goodsType)) {
			showToastMsg("请输入物品类型");
		} else if (StringUtil.isEmpty(price)) {
			showToastMsg("请输入价格");
		} else {
			String lat = PreferenceUtils.getPrefString(this, Contents.KEY_Latitude, "0");
			String lng = PreferenceUtils.getPrefString(this, Contents.KEY_Longitude, "0");
			boolean time = mAppointmentBean != null;
			showProgressDialog();
			ServerApi.addOrder(getFinishOnSuccessHandler(), MainApplication.getInstance().getLoginUser().getKey(), Double.valueOf(price),
					mSender.getName(), mSender.getPhone(), address(mSender),
					mReceiver.getName(), mReceiver.getPhone(), address(mReceiver),
					goodsType, Double.valueOf(lng), Double.valueOf(lat),
					time ? mAppointmentBean.getDatetime_start() : "", time ? mAppointmentBean.getDatetime_end() : "",
					mCompanyIds, mCourier != null ? mCourier.getId() : "");
		}
	}
}
