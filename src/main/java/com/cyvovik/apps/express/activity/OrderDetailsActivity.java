package com.cyvovik.apps.express.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.geekapp.utils.StringUtil;

import com.cyvovik.apps.express.MainApplication;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.api.ServerApi;
import com.cyvovik.apps.express.bean.OrderBean;
import com.cyvovik.apps.express.bean.OrderDetailResp;
import com.cyvovik.apps.express.common.HandlerCode;

/**
 * One order (extra "id"). A waiting order can be cancelled and an order can be rated, except when
 * opened from the comment list (extra "queryType" 100), which only shows it.
 */
public class OrderDetailsActivity extends BaseActivity {

	private TextView info;
	private Button cancelBtn, pingjiaBtn;
	private View pingjiaLayout;
	private RatingBar ratingBar;
	private EditText content;
	private String id;
	private int queryType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("订单详情");

		findViews();
		setListener();
		showProgressDialog();
		ServerApi.queryOrderDetail(mHandler, getKey(), id);
	}

	@Override
	public void findViews() {
		info = (TextView) findViewById(R.id.info);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		pingjiaLayout = findViewById(R.id.pingjiaLayout);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		content = (EditText) findViewById(R.id.content);
		pingjiaBtn = (Button) findViewById(R.id.pingjiaBtn);
		id = getIntent().getStringExtra("id");
		queryType = getIntent().getIntExtra("queryType", -1);
	}

	@Override
	public void setListener() {
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressDialog();
				ServerApi.cancelOrderByUser(getFinishOnSuccessHandler(), getKey(), id);
			}
		});
		pingjiaBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ratingBar.getRating() == 0) {
					showToastMsg("请选择评价星级");
				} else if (StringUtil.isEmpty(content.getText().toString())) {
					showToastMsg("请输入评价内容");
				} else {
					showProgressDialog();
					ServerApi.addCommentOrder(getFinishOnSuccessHandler(), getKey(), id, ratingBar.getRating(),
							content.getText().toString());
				}
			}
		});
	}

	private String getKey() {
		return MainApplication.isLogin() ? MainApplication.getInstance().getLoginUser().getKey() : "";
	}

	private void show(OrderBean o) {
		StringBuilder sb = new StringBuilder();
		add(sb, "订单号", o.getId());
		add(sb, "状态", o.getState_desc());
		add(sb, "寄件人", o.getSend_username() + " " + o.getSend_userphone() + "\n" + o.getSend_useraddress());
		add(sb, "收件人", o.getTo_username() + " " + o.getTo_userphone() + "\n" + o.getTo_useraddress());
		add(sb, "物品", o.getGoods_type());
		add(sb, "价格", o.getPrice() + "元");
		if (!StringUtil.isEmpty(o.getAppointment_time())) {
			add(sb, "预约时间", o.getAppointment_time() + " ~ " + o.getAppointment_endtime());
		}
		add(sb, "下单时间", o.getAddtime());
		add(sb, "接单时间", o.getAcceptorder_time());
		add(sb, "取件时间", o.getTakeorder_time());
		add(sb, "完成时间", o.getFinishtime());
		add(sb, "快递公司", o.getAccept_company_name());
		add(sb, "快递员工号", o.getCourier_num());
		add(sb, "取件码", o.getNum_pickup());
		info.setText(sb.toString().trim());
		cancelBtn.setVisibility(queryType != 100 && o.getState() == 1 ? View.VISIBLE : View.GONE);
		pingjiaLayout.setVisibility(queryType != 100 ? View.VISIBLE : View.GONE);
	}

	private static void add(StringBuilder sb, String label, String value) {
		if (!StringUtil.isEmpty(value)) {
			sb.append(label).append("：").append(value).append("\n");
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerCode.SUCCESS:
				dismissProgressDialog();
				OrderDetailResp resp = (OrderDetailResp) msg.obj;
				if (resp != null) {
					if (resp.getRet() == HandlerCode.SUCCESS) {
						show(resp.getOrder());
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
}
