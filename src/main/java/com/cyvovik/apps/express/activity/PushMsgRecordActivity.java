package com.cyvovik.apps.express.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import cn.geekapp.widget.RecycleViewDivider;

import com.andview.refreshview.XRefreshView;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.adapter.PushMsgRecordAdapter;
import com.cyvovik.apps.express.push.PushMsgReceiver;

/**
 * 我的消息：the push messages kept on the device, newest first.
 */
public class PushMsgRecordActivity extends BaseActivity {

	XRefreshView xRefreshView;
	RecyclerView recyclerView;
	PushMsgRecordAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_msg_record);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		findViews();
		setListener();
	}

	@Override
	public void findViews() {
		xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
		xRefreshView.setPullLoadEnable(false);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);
	}

	@Override
	public void setListener() {
		adapter = new PushMsgRecordAdapter(this, null);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new RecycleViewDivider(
				this, LinearLayoutManager.HORIZONTAL, 1, R.color.light_gray));
		xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh() {
				adapter.setData(PushMsgReceiver.getRecords(PushMsgRecordActivity.this));
				adapter.notifyDataSetChanged();
				xRefreshView.stopRefresh();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		xRefreshView.startRefresh();
	}
}
