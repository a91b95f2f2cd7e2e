package com.cyvovik.apps.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.geekapp.widget.RecycleViewDivider;

import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.adapter.QueryCourierCompanyAdapter;
import com.cyvovik.apps.express.api.ServerApi;
import com.cyvovik.apps.express.bean.CourierCompanyBean;
import com.cyvovik.apps.express.bean.CourierCompanyResp;
import com.cyvovik.apps.express.common.HandlerCode;
import com.cyvovik.apps.express.listener.MyItemClickListener;

import java.util.ArrayList;

/**
 * The courier companies. Extra mIsMultipleSel false: returns the tapped one as extra "bean"; true:
 * action_save returns the checked ones as extra "beans".
 */
public class QueryCourierCompanyActivity extends BaseActivity {

	RecyclerView recyclerView;
	QueryCourierCompanyAdapter adapter;

	ArrayList<CourierCompanyBean> mData = new ArrayList<>();

	boolean mIsMultipleSel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_courier_company);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("快递公司");

		findViews();
		setListener();
		ServerApi.queryCourierCompany(mHandler);
	}

	@Override
	public void findViews() {
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		mIsMultipleSel = getIntent().getBooleanExtra("mIsMultipleSel", false);
	}

	@Override
	public void setListener() {
		adapter = new QueryCourierCompanyAdapter(this, mData, mIsMultipleSel);
		adapter.setListener(new MyItemClickListener() {
			@Override
			public void onItemClick(View view, int postion) {
				if (!mIsMultipleSel && mData.size() > postion) {
					Intent intent = new Intent();
					intent.putExtra("bean", mData.get(postion));
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, R.color.light_gray));
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerCode.SUCCESS:
				CourierCompanyResp resp = (CourierCompanyResp) msg.obj;
				if (resp != null) {
					if (resp.getRet() == HandlerCode.SUCCESS) {
						mData.addAll(resp.getRows());
						adapter.notifyDataSetChanged();
					} else {
						showToastMsg(resp.getMsg());
					}
				}
				break;
			case HandlerCode.FAIL:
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
		if (mIsMultipleSel) {
			getMenuInflater().inflate(R.menu.menu_save, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_save) {
			ArrayList<CourierCompanyBean> beans = new ArrayList<>();
			for (CourierCompanyBean bean : mData) {
				if (bean.isStatus()) {
					beans.add(bean);
				}
			}
			Intent intent = new Intent();
			intent.putExtra("beans", beans);
			setResult(RESULT_OK, intent);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
