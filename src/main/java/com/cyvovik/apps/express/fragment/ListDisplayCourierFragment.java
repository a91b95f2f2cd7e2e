/*
 * Lists nearby couriers in a pull-to-refresh RecyclerView that loads further pages as the user
 * reaches the end. loadData sends the stored Latitude and Longitude preferences and the current
 * mPage to ServerApi.queryNearCourier, and the reply comes back on mHandler. The handler replaces
 * mData for page 1 and appends for later pages, then stops the refresh or load-more indicator
 * according to isRefresh. onRefresh resets mPage to 1 and onLoadMore increments it; a failed
 * load-more steps mPage back so the same page is requested next time. Paging is switched off once
 * mData holds at least the server's total.
 */
package com.cyvovik.apps.express.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.geekapp.utils.LogUtil;
import cn.geekapp.utils.PreferenceUtils;
import cn.geekapp.widget.RecycleViewDivider;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.activity.CourierActivity;
import com.cyvovik.apps.express.adapter.ListDisplayCourierFragmentAdapter;
import com.cyvovik.apps.express.api.ServerApi;
import com.cyvovik.apps.express.bean.CourierUserBean;
import com.cyvovik.apps.express.bean.CourierUserResp;
import com.cyvovik.apps.express.common.HandlerCode;
import com.cyvovik.apps.express.listener.MyItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ListDisplayCourierFragment extends Fragment {

    private static ListDisplayCourierFragment mInstance = null;
    private CourierActivity mActivity = null;
    private int type = 0;
    private LinearLayout mGridviewContent;
    private LayoutInflater mInflater;
    int pageNum;

    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private ListDisplayCourierFragmentAdapter adapter;

    public static Handler refreshHandler = null;
    /**
     * Kind of load in flight: true for pull-to-refresh, false for load-more. The handler uses it
     * to choose which indicator to stop and whether to roll mPage back.
     */
    boolean isRefresh = true;
    /**
     * 1-based page index sent with each request.
     */
    private int mPage = 1;


    /**
     * Creates the fragment on the first call and returns that same object on every later call.
     */
    public static ListDisplayCourierFragment getInstance() {
        if (mInstance == null) {
            mInstance = new ListDisplayCourierFragment();
        }
        return mInstance;
    }

    /**
     * Shared by reference with the adapter; the handler changes it in place and then notifies the
     * adapter.
     */
    List<CourierUserBean> mData = new ArrayList<>();


    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter,
                                       int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be CourierActivity; mActivity is the context for the
        // adapter, toasts and preferences.
        mActivity = (CourierActivity) getActivity();
        mInflater = LayoutInflater.from(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_list_display_courier,
                container, false);

        return mRootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
        xRefreshView.setPullLoadEnable(true);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Tells RecyclerView that adapter changes never change the RecyclerView's own size, so it
        // need not re-measure itself on each change.
        recyclerView.setHasFixedSize(true);

        adapter = new ListDisplayCourierFragmentAdapter(mActivity, mData);
        // Footer view the adapter shows at the end of the list while a load-more runs.
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(mActivity));
        adapter.setListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

                LogUtil.showPrint("onItemClick position:" + postion);
                if (mData.size() > postion) {
                }
            }
        });
        layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new RecycleViewDivider(
                mActivity, LinearLayoutManager.HORIZONTAL, 1,
                R.color.light_gray));

        // 设置刷新完成以后，headerview固定的时间
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        // With auto load-more on, reaching the end of the list fires onLoadMore without a pull
        // gesture.
        xRefreshView.setAutoLoadMore(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and clears the load-complete flag set when every
                // row was fetched, so load-more works again afterwards.
                isRefresh = true;
                mPage = 1;
                xRefreshView.setLoadComplete(false);

                loadData();

            }

            @Override
            public void onLoadMore(boolean isSlience) {
                isRefresh = false;
                // mPage is advanced before the request; the handler undoes the step if that page
                // fails.
                mPage++;

                loadData();
            }
        });

        // Fires onRefresh in code, so page 1 loads as soon as the view is ready.
        xRefreshView.startRefresh();
    }

    private void loadData() {
        // Coordinates are stored as strings with "0" as default; a stored value that is not a
        // number, the empty string included, makes Double.valueOf throw NumberFormatException.
        // Longitude is passed before latitude.
        String lat = PreferenceUtils.getPrefString(mActivity, "Latitude", "0");
        String lng = PreferenceUtils.getPrefString(mActivity, "Longitude", "0");
        ServerApi.queryNearCourier(mHandler, Double.valueOf(lng), Double.valueOf(lat), mPage);
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case HandlerCode.SUCCESS:

                    CourierUserResp mResp = (CourierUserResp) msg.obj;
                    if (mResp != null) {

                        // The request itself succeeded, but the server can still refuse; getRet
                        // tells the two apart.
                        if (mResp.getRet() == HandlerCode.SUCCESS) {
                            // Page 1 replaces the list, any later page appends to it: e.g. with 10
                            // rows a page, a refresh gives rows 1-10 and load-more page 2 adds
                            // rows 11-20.
                            if (mPage == 1) {
                                mData.clear();
                            }
                            mData.addAll(mResp.getRows());

                            adapter.setData(mData);
                            adapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(mActivity, mResp.getMsg(), Toast.LENGTH_LONG).show();
                            if (!isRefresh) mPage--;// 加载失败的页下次重新加载
                        }

                        // Stop only the indicator that the current load started.
                        if (isRefresh) {
                            xRefreshView.stopRefresh();
                        } else {
                            xRefreshView.stopLoadMore();
                        }

                        // Checked after success and refusal alike; e.g. with total 25 and pages of
                        // 10, 10 and 5, the third reply gives 25 >= 25 and disables load-more
                        // until the next refresh.
                        if (mData.size() >= mResp.getTotal()) {
                            xRefreshView.setLoadComplete(true);
                        }

                    }

                    break;

                case HandlerCode.FAIL:

                    if (msg.obj != null) {
                        Toast.makeText(mActivity, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    // The same rollback as a refused page; both indicators are stopped because
                    // this branch does not check which one is running.
                    if (!isRefresh) mPage--;
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();

                    break;
            }
            return false;
        }
    });

    private LinearLayoutManager layoutManager;

    /**
     * 根据位置求距离
     */
    private String getDistanceDesc(double lat, double lon) {
        // Returns an empty string when either stored coordinate is empty.
        String result = "";

        String currentLat = PreferenceUtils.getPrefString(mActivity, "Latitude", "0");
        String currentLng = PreferenceUtils.getPrefString(mActivity, "Longitude", "0");
        if (!TextUtils.isEmpty(currentLat) && !TextUtils.isEmpty(currentLng)) {
            LatLng firstPoint = new LatLng(Double.parseDouble(currentLat), Double.parseDouble(currentLng));
            LatLng secondPoint = new LatLng(lat, lon);
            // The cast truncates the distance to whole metres before it is bucketed.
            int distance = (int) DistanceUtil.getDistance(firstPoint, secondPoint);
            // Buckets the metres: below 500, below 1000, above 10000, otherwise kilometres to one
            // decimal in the default locale, e.g. 2345 -> 2.345 -> "2.3" plus the unit; exactly
            // 10000 takes the formatted branch as "10.0".
            if (distance < 500) {
                result = "<500米";
            } else if (distance < 1000) {
                result = "<1千米";
            } else if (distance > 10000) {
                result = ">10千米";
            } else {
                result = String.format("%.1f", distance / (float) 1000) + "千米";
            }
        }

        return result;
    }
}
