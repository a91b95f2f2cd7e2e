package com.cyvovik.apps.express.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import cn.geekapp.widget.RecycleViewDivider;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.cyvovik.apps.express.MainApplication;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.adapter.MyCommentAdapter;
import com.cyvovik.apps.express.api.ServerApi;
import com.cyvovik.apps.express.bean.CommentBean;
import com.cyvovik.apps.express.bean.CommentResp;
import com.cyvovik.apps.express.common.HandlerCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's comments, one page at a time; reloaded from page 1 on every onResume.
 */
public class MyCommentActivity extends BaseActivity {

    CommentResp mResp;

    XRefreshView xRefreshView;
    RecyclerView recyclerView;
    MyCommentAdapter adapter;

    List<CommentBean> mData = new ArrayList<CommentBean>();

    boolean isRefresh = true;
    private int mPage = 1;//分页页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("我的评论");

        findViews();
        setListener();
    }

    @Override
    public void findViews() {
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void setListener() {
        adapter = new MyCommentAdapter(this, mData);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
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
                xRefreshView.setLoadComplete(false);
                loadData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {//上拉加载更多
                isRefresh = false;
                mPage++;
                loadData();
            }
        });
    }

    private void loadData() {
        ServerApi.queryCommentByUser(mHandler, MainApplication.isLogin() ? MainApplication.getInstance().getLoginUser().getKey() : "", mPage);
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerCode.SUCCESS:
                    mResp = (CommentResp) msg.obj;
                    if (mResp != null) {
                        if (mResp.getRet() == HandlerCode.SUCCESS) {
                            if (mPage == 1) {
                                mData.clear();
                            }
                            mData.addAll(mResp.getRows());
                            adapter.setData(mData);
                            adapter.notifyDataSetChanged();
                        } else {
                            showToastMsg(mResp.getMsg());
                            if (!isRefresh) mPage--;// 加载失败的页下次重新加载
                        }
                        if (isRefresh) {
                            xRefreshView.stopRefresh();
                        } else {
                            xRefreshView.stopLoadMore();
                        }
                        if (mData.size() >= mResp.getTotal()) {
                            xRefreshView.setLoadComplete(true);
                        }
                    }
                    break;
                case HandlerCode.FAIL:
                    if (msg.obj != null) {
                        showToastMsg(msg.obj.toString());
                    }
                    if (!isRefresh) mPage--;
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    break;
            }
            return false;
        }
    });

    @Override
    public void onResume() {
        super.onResume();
        xRefreshView.startRefresh();
    }
}
