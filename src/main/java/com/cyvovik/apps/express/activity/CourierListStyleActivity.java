/*
 * Shows a paged list of nearby couriers, loaded from the server using the latitude and longitude
 * saved in preferences. Pull-to-refresh resets mPage to 1, and load-more increments it. mHandler
 * merges each returned page into mData, stops the matching animation and marks the list complete
 * once every row is held. isRefresh tells mHandler which animation to stop and whether a failed
 * page must be rolled back. Tapping a row returns its bean to the caller and closes the screen.
 * onResume starts a refresh, so a fresh first page is fetched every time the screen becomes
 * visible.
 */
package com.cyvovik.apps.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import cn.geekapp.utils.LogUtil;
import cn.geekapp.utils.PreferenceUtils;
import cn.geekapp.widget.RecycleViewDivider;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.adapter.CourierListStyleActivityAdapter;
import com.cyvovik.apps.express.api.ServerApi;
import com.cyvovik.apps.express.bean.BaseResp;
import com.cyvovik.apps.express.bean.CourierUserBean;
import com.cyvovik.apps.express.bean.CourierUserResp;
import com.cyvovik.apps.express.common.HandlerCode;
import com.cyvovik.apps.express.listener.MyItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CourierListStyleActivity extends BaseActivity{
	
	XRefreshView xRefreshView;
	RecyclerView recyclerView;
	LinearLayoutManager layoutManager;
	CourierListStyleActivityAdapter adapter;

    CourierUserResp mResp;
	
	boolean mIsSelAddress;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courier_list_style);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        findViews();
        setListener();
	}

	@Override
	public void findViews() {
		xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
		xRefreshView.setPullLoadEnable(true);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);		
		recyclerView.setHasFixedSize(true);
	}

	@Override
	public void setListener() {
		// onCreate calls this before any reply has arrived, so mResp is still null and the adapter
		// starts with no rows. Rows are supplied later through setData.
		adapter = new CourierListStyleActivityAdapter(this,
                mResp != null ? mResp.getRows() : null);
		adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));		
		adapter.setListener(new MyItemClickListener() {
			@Override
			public void onItemClick(View view, int postion) {
				LogUtil.showPrint("onItemClick position:" + postion);
				// Guards against a click on a position that mData no longer holds.
				if(mData.size() > postion) {
                    CourierUserBean bean = mData.get(postion);

					Intent intent = new Intent();
					intent.putExtra("bean", bean);
					// The calling screen must check for result code 10000 to read the "bean"
					// extra.
					setResult(10000, intent);
					finish();
				}
			}
		});
		
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new RecycleViewDivider(
				this, LinearLayoutManager.HORIZONTAL, 1, R.color.light_gray));

		// 刷新完成后头部停留时间
		xRefreshView.setPinnedTime(1000);
		// 允许下拉和上拉加载
		xRefreshView.setPullLoadEnable(true);
		xRefreshView.setMoveForHorizontal(true);
		xRefreshView.setAutoLoadMore(true);
		xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				mPage = 1;
				// Clears the complete flag so load-more works again after a previous load reached
				// the end.
				xRefreshView.setLoadComplete(false);
				loadData();
			}

			@Override
			public void onLoadMore(boolean isSlience) {
				isRefresh = false;
				mPage++;
				loadData();
			}
		});
	}
	
	private void loadData(){
		// Defaults to "0", so Double.valueOf gives 0.0 when no location is stored. Longitude is
		// passed before latitude.
		String lat = PreferenceUtils.getPrefString(this, "Latitude", "0");
		String lng = PreferenceUtils.getPrefString(this, "Longitude", "0");
		ServerApi.queryNearCourier(mHandler, Double.valueOf(lng), Double.valueOf(lat), mPage);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int menuId = item.getItemId();
		switch (menuId) {
		case R.id.action_add:
			LogUtil.showPrint("add menu click");
			Intent intent = new Intent(this,UserAddressAddEditActivity.class);
            startActivityForResult(intent, 100);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 100 is the request code used when the add-address screen is started.
		if(requestCode == 100){
			if(resultCode == RESULT_OK){
				xRefreshView.startRefresh();
			}			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	List<CourierUserBean> mData = new ArrayList<CourierUserBean>();
	boolean isRefresh = true;//是否刷新，用来区分加载更多
	private int mPage = 1;
	/**
	 * Handles replies from queryNearCourier.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerCode.SUCCESS:
                mResp = (CourierUserResp) msg.obj;
                if (mResp != null) {
                    // 请求成功处理

                    if (mResp.getRet() == HandlerCode.SUCCESS) {
						// A first-page reply replaces the list and later pages append to it. For
						// example, with 10 rows per page, page 1 holds 10 rows and page 2 brings
						// the total to 20.
						if(mPage == 1){
							mData.clear();
						}
                        mData.addAll(mResp.getRows());
						adapter.setData(mData);
						adapter.notifyDataSetChanged();
					}else{
                        // 请求逻辑错误处理
                        showToastMsg(mResp.getMsg());
                        // Undoes the increment from onLoadMore, so the next load-more asks for the
                        // same page again. For example, if page 3 fails, mPage drops back to 2 and
                        // the next load-more requests 3.
                        if (!isRefresh) mPage--;// 加载失败的页下次重新加载
					}
					if(isRefresh){
						xRefreshView.stopRefresh();
					}else{
						xRefreshView.stopLoadMore();
					}
					// Stops further load-more once everything is held, for example when 25 rows
					// are held and the total is 25.
					if(mData.size()>= mResp.getTotal()){
						//加载完毕
						xRefreshView.setLoadComplete(true);
					}
				}
				break;
			case HandlerCode.FAIL:
				// 请求错误
				if (msg.obj != null) {
					showToastMsg(msg.obj.toString());
				}
				// The failed request could have been a refresh or a load-more, so both animations
				// are stopped.
				if (!isRefresh) mPage--;
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
				break;
			}
			return false;
		}
	});
	/**
	 * Handles update or delete replies. On success it restarts the refresh, reloading the list
	 * from page 1. getUpdateOrDelHandler hands this handler out.
	 */
	private Handler mUpdateOrDelHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case HandlerCode.SUCCESS:
				dismissProgressDialog();
				BaseResp resp = (BaseResp) msg.obj;
				if(resp != null) {
					//请求成功处理
					if(resp.getRet() == HandlerCode.SUCCESS) {
						//刷新数据
						xRefreshView.startRefresh();
					} else {
						//请求逻辑错误，根据需求处理该逻辑错误
						showToastMsg(resp.getMsg());
					}
				}
				break;
			case HandlerCode.FAIL:
				//请求错误
				dismissProgressDialog();
				if(msg.obj != null) {
					showToastMsg(msg.obj.toString());
				}
				break;
			}
			return false;
		}
	});


	public Handler getUpdateOrDelHandler(){
		return mUpdateOrDelHandler;
	}
	@Override
	public void onResume() {
		super.onResume();
		xRefreshView.startRefresh();
	}
}
