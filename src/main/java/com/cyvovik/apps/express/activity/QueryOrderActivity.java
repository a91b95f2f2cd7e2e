/*
 * Lists the logged-in user's orders of one query type, page by page, in a pull-to-refresh list,
 * and opens order details on tap. No load starts in onCreate; onResume starts a refresh each time
 * the screen returns, which resets mPage to 1 and calls loadData. Pulling up raises mPage first,
 * and mHandler lowers it again if that page fails, so a retry asks for the same page. mHandler
 * appends each page to mData, clearing it on page 1, and marks loading complete once mData reaches
 * the reported total.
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
import com.cyvovik.apps.express.adapter.QueryOrderAdapter;
import com.cyvovik.apps.express.api.ServerApi;
import com.cyvovik.apps.express.bean.BaseResp;
import com.cyvovik.apps.express.bean.OrderBean;
import com.cyvovik.apps.express.bean.OrderResp;
import com.cyvovik.apps.express.common.HandlerCode;
import com.cyvovik.apps.express.listener.MyItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class QueryOrderActivity extends BaseActivity {

    /**
     * Last reply received; it stays null until mHandler gets one, so the adapter starts without
     * rows.
     */
    OrderResp mResp;

    XRefreshView xRefreshView;
    RecyclerView recyclerView;
    QueryOrderAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * Rows on screen; page 1 replaces them and later pages are appended.
     */
    List<OrderBean> mData = new ArrayList<OrderBean>();

    boolean mIsSelAddress;

    /**
     * From the "queryType" extra, or -1. It is sent with every query, passed to the adapter and
     * forwarded to OrderDetailsActivity.
     */
    int queryType;

    /**
     * Records whether the pending request is a refresh or a load-more. Both the stop call and the
     * page rollback depend on it.
     */
    boolean isRefresh = true;
    /**
     * Page requested by the pending load. It is set to 1 on refresh and raised before each
     * load-more.
     */
    private int mPage = 1;//分页页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_order);
        //ActionBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String titleName = getIntent().getStringExtra("titleName");
        // The title comes from the "titleName" extra instead of a fixed string.
        getSupportActionBar().setTitle(titleName);

        findViews();
        setListener();
    }

    @Override
    public void findViews() {
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        xRefreshView.setPullLoadEnable(true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        queryType = getIntent().getIntExtra("queryType", -1);
    }

    @Override
    public void setListener() {
        adapter = new QueryOrderAdapter(this, mResp != null ? mResp.getRows() : null, queryType);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        adapter.setListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {//列表item点击
                LogUtil.showPrint("onItemClick position:" + postion);
                // The bounds check ignores clicks on positions beyond the loaded rows. The details
                // screen receives the order id and the same queryType.
                if (mData.size() > postion) {//选择订单列表
                    OrderBean bean = mData.get(postion);
                    Intent intent = new Intent(QueryOrderActivity.this, OrderDetailsActivity.class);
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("queryType", queryType);
                    startActivity(intent);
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
                isRefresh = true;
                mPage = 1;
                // Clears the complete flag so load-more works again after a previous run reached
                // the total.
                xRefreshView.setLoadComplete(false);
                loadData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {//上拉加载更多
                isRefresh = false;
                // Raised before the request so loadData sends the next page. If the reply fails,
                // mHandler lowers it again.
                mPage++;
                loadData();
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // A blank key goes in place of the user key when nobody is logged in. queryType and mPage
        // select which orders and which page the server returns.
        ServerApi.queryOrderByUser(mHandler, MainApplication.isLogin() ? MainApplication.getInstance().getLoginUser().getKey() : "", queryType, mPage);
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
                    mResp = (OrderResp) msg.obj;
                    if (mResp != null) {
                        if (mResp.getRet() == HandlerCode.SUCCESS) {
                            // Page 1 always starts fresh, so old rows do not repeat after a
                            // pull-down refresh.
                            if (mPage == 1) {
                                mData.clear();
                            }
                            mData.addAll(mResp.getRows());
                            adapter.setData(mData);
                            adapter.notifyDataSetChanged();
                        } else {
                            showToastMsg(mResp.getMsg());
                            // For example, a load-more that raised mPage from 2 to 3 and failed
                            // puts it back to 2, so the next pull asks for page 3 again. A refresh
                            // is not rolled back because it always uses page 1.
                            if (!isRefresh) mPage--;// 加载失败的页下次重新加载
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
                    // This is the same rollback as for a server-side failure, applied when no
                    // reply object arrived.
                    if (!isRefresh) mPage--;
                    // Both are stopped because the failure message does not carry which kind of
                    // load was pending.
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
        // A RESULT_OK return triggers a refresh here, and onResume then starts another refresh as
        // the screen comes back.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            xRefreshView.startRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 删除地址，编辑地址
     */
    public Handler getUpdateOrDelHandler() {
        // On a reply whose ret is SUCCESS this handler restarts the refresh; otherwise it shows
        // the server message. The progress dialog is closed in both cases.
        return mUpdateOrDelHandler;
    }

    private Handler mUpdateOrDelHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerCode.SUCCESS:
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

    @Override
    public void onResume() {
        super.onResume();
        // This is the only place that starts the first load. Because it runs on every resume, the
        // list is reloaded from page 1 each time the user returns from OrderDetailsActivity.
        xRefreshView.startRefresh();
    }
}
