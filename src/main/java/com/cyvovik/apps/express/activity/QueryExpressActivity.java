/*
 * Shows the tracking records for one parcel in a pull-to-refresh list. onCreate builds the views,
 * attaches the adapter and refresh listener, then starts a refresh. The listener calls loadData,
 * which sends the order id, company code and company name from the launching intent to
 * ServerApi.queryExpress and names mHandler as the reply target. mHandler runs on the main thread:
 * it fills mData, passes it to the adapter and closes whichever refresh or load-more state is
 * open. A second handler, returned by getUpdateOrDelHandler, restarts the refresh when a reply it
 * gets reports success; a RESULT_OK return from the add screen does the same.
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
import cn.geekapp.widget.RecycleViewDivider;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.cyvovik.apps.express.MainApplication;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.adapter.QueryExpressAdapter;
import com.cyvovik.apps.express.api.ServerApi;
import com.cyvovik.apps.express.bean.BaseResp;
import com.cyvovik.apps.express.bean.ExpressBean;
import com.cyvovik.apps.express.bean.ExpressResp;
import com.cyvovik.apps.express.common.HandlerCode;
import com.cyvovik.apps.express.listener.MyItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class QueryExpressActivity extends BaseActivity {

    /**
     * Last reply received; it stays null until mHandler gets one, so the adapter is first built
     * with null rows.
     */
    ExpressResp mResp;

    XRefreshView xRefreshView;
    RecyclerView recyclerView;
    QueryExpressAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * Rows shown by the adapter. mHandler clears it when mPage is 1 and then appends each reply's
     * rows.
     */
    List<ExpressBean> mData = new ArrayList<ExpressBean>();

    /**
     * Read by the item click listener together with the position check.
     */
    boolean mIsSelAddress;

    /**
     * Taken from the "queryType" extra, or -1 when it is absent, and passed to the adapter.
     */
    int queryType;

    /**
     * Tells mHandler whether to stop the pull-down header or the load-more footer when a reply
     * arrives.
     */
    boolean isRefresh = true;
    /**
     * loadData sends no page number and nothing here raises this value, so it stays 1. As a result
     * every successful reply replaces mData instead of adding to it.
     */
    private int mPage = 1;//分页页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_express);
        //ActionBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViews();
        setListener();

        // Starts the first load through the refresh listener set in setListener. Without it the
        // list stays empty until the user pulls down.
        xRefreshView.startRefresh();

    }

    @Override
    public void findViews() {
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        xRefreshView.setPullLoadEnable(true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        // Read here because setListener passes it to the adapter constructor, so findViews must
        // run first.
        queryType = getIntent().getIntExtra("queryType", -1);
    }

    @Override
    public void setListener() {
        // mResp is always null when onCreate reaches this line, so the adapter starts with no
        // rows; mHandler fills it later with setData.
        adapter = new QueryExpressAdapter(this, mResp != null ? mResp.getRows() : null, queryType);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        adapter.setListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {//列表item点击
                LogUtil.showPrint("onItemClick position:" + postion);
                // The size check guards against a position beyond the current rows, for example a
                // click that arrives after a reply shrank mData.
                if (mData.size() > postion&&mIsSelAddress) {//选择了快递地址管理
                    ExpressBean bean = mData.get(postion);
                }
            }
        });
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, R.color.light_gray));

        xRefreshView.setPinnedTime(1000);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {//下拉刷新
                // Marks the reply as a refresh so mHandler stops the header. It also clears
                // load-complete so the footer can load again after an earlier reply reached the
                // total.
                isRefresh = true;
                mPage = 1;
                xRefreshView.setLoadComplete(false);
                loadData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {//上拉加载更多
                // Sends the same query again; mHandler then stops the footer instead of the
                // header.
                isRefresh = false;
                loadData();
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        String orderid = getIntent().getStringExtra("orderid");
        String companyCode=getIntent().getStringExtra("companyCode");
        String companyName=getIntent().getStringExtra("companyName");
        // A blank key goes in place of the user key when nobody is logged in; the reply arrives
        // later on mHandler.
        ServerApi.queryExpress(mHandler, MainApplication.isLogin() ? MainApplication.getInstance().getLoginUser().getKey() : "", orderid, companyCode,companyName);
    }

    /**
     * handler to 主线程
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // what 200 means a reply object arrived. Success also needs getRet() == HandlerCode.SUCCESS inside
                // it. what 500 carries an optional error text.
                case HandlerCode.SUCCESS:
                    mResp = (ExpressResp) msg.obj;
                    if (mResp != null) {
                        if (mResp.getRet() == HandlerCode.SUCCESS) {
                            if (mPage == 1) {
                                mData.clear();
                            }
                            mData.addAll(mResp.getRows());
                            adapter.setData(mData);
                            adapter.notifyDataSetChanged();
                            // On a successful reply, an empty list means there are no records for
                            // this number.
                            if(mData.size()==0){
                                showToastMsg("暂无此单号快递信息！");
                            }
                        } else {
                            showToastMsg(mResp.getMsg());
                        }
                        if (isRefresh) {
                            xRefreshView.stopRefresh();
                        } else {
                            xRefreshView.stopLoadMore();
                        }
                        //数据加载完毕
                        if (mData.size() >= mResp.getTotal()) {
                            xRefreshView.setLoadComplete(true);
                        }
                    }
                    break;
                case HandlerCode.FAIL:
                    if (msg.obj != null) {
                        showToastMsg(msg.obj.toString());
                    }
                    // Both are stopped because a failure message does not say whether a refresh or
                    // a load-more was pending.
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    break;
            }
            return false;
        }
    });

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        switch (menuId) {
            case R.id.action_add:
                LogUtil.showPrint("add menu click");
                Intent intent = new Intent(this, UserAddressAddEditActivity.class);
                // Request code 100 is matched in onActivityResult.
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Reloads the list only when the opened screen returned RESULT_OK.
            xRefreshView.startRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 删除地址，编辑地址
     */
    public Handler getUpdateOrDelHandler() {
        // On a reply whose ret is SUCCESS this handler restarts the refresh; otherwise it shows
        // the server message.
        return mUpdateOrDelHandler;
    }

    private Handler mUpdateOrDelHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerCode.SUCCESS:
                    // The progress dialog is dismissed for both outcomes before the reply is read.
                    dismissProgressDialog();
                    BaseResp resp = (BaseResp) msg.obj;
                    if (resp != null) {
                        if (resp.getRet() == HandlerCode.SUCCESS) {
                            xRefreshView.startRefresh();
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
