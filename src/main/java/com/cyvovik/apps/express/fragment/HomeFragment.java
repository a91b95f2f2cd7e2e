/*
 * Shows the home tab: a banner of ad pictures fetched from the server and four tiles that open the
 * send, order-query or login screens. The view tree is inflated and wired once by findViews and
 * kept in mRootView, so later onCreateView calls reuse it. Every onViewCreated sends
 * ServerApi.queryHome with mHandler as the reply target. On SUCCESS the handler turns the ads into
 * picture URLs and only then binds this fragment to the banner as adapter and delegate. Each tile
 * checks MainApplication.isLogin() at click time and sends logged-out users to LoginActivity
 * instead.
 */
package com.cyvovik.apps.express.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.geekapp.utils.LogUtil;

import com.bumptech.glide.Glide;
import com.liang.scancode.CommonScanActivity;
import com.cyvovik.apps.express.MainApplication;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.activity.LoginActivity;
import com.cyvovik.apps.express.activity.MainActivity;
import com.cyvovik.apps.express.activity.QueryOrderActivity;
import com.cyvovik.apps.express.activity.SendExpressActivity;
import com.cyvovik.apps.express.api.ServerApi;
import com.cyvovik.apps.express.bean.Ad;
import com.cyvovik.apps.express.bean.HomeResp;
import com.cyvovik.apps.express.common.HandlerCode;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements BGABanner.Delegate, BGABanner.Adapter {

    private View mRootView;
    private MainActivity mAct;
    /**
     * Held by getInstance, so the app shares one fragment object, and with it the cached mRootView
     * and its listeners.
     */
    private static HomeFragment instance;//须进行懒汉模式处理
    private LinearLayout jikuaidi;
    private LinearLayout daijiedan;
    private LinearLayout daiqujian;
    private LinearLayout jijianjilu;

    private BGABanner banner;

    LinearLayoutManager layoutManager;

    private HomeResp resp;


    /**
     * Creates the fragment on the first call and returns that same object on every later call.
     */
    public static HomeFragment getInstance() {
        if (instance == null) {
            instance = new HomeFragment();
        }
        return instance;
    }

    /**
     * The Handler(Callback) constructor binds to the Looper of the thread that builds the
     * fragment, so the banner and toast updates below run on that thread. SUCCESS carries a
     * HomeResp in msg.obj and FAIL an optional message; other codes are ignored. Returning false
     * lets the Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerCode.SUCCESS:
                    resp = (HomeResp) msg.obj;
                    if (resp != null) {
                        LogUtil.showPrint("handleMessage:" + resp.getRet());

                        // One blank tip per ad keeps both lists the same length, e.g. three ads
                        // give three URLs and three " " tips, so no caption text shows.
                        List<String> adList = new ArrayList<>();
                        List<String> tipsList = new ArrayList<>();
                        for (Ad ad : resp.getAds()) {
                            adList.add(ad.getPic());
                            tipsList.add(" ");
                        }
                        // With no ads the banner is never given an adapter or data, so it stays
                        // empty.
                        if (adList.size() > 0) {
                            loadData(adList, tipsList);
                        }
                    }
                    break;
                case HandlerCode.FAIL: {
                    if (msg.obj != null) {
                        // A null failure payload shows no toast at all.
                        mAct.showToastMsg(msg.obj.toString());
                    }

                    break;
                }
            }

            return false;
        }
    });

    /**
     * Registers this fragment as the banner's Adapter (fillBannerItem) and Delegate
     * (onBannerItemClick) before passing the data, so each page is drawn and clicked through the
     * methods below.
     */
    private void loadData(List<String> imgs, List<String> tips) {
        banner.setAdapter(this);
        banner.setDelegate(this);
        banner.setData(imgs, tips);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.showPrint("HomeFragment onCreate");


        // The cast requires the host to be MainActivity; mAct is later used for toasts, Glide and
        // starting the scanner.
        mAct = (MainActivity) getActivity();

    }

    private void loadData() {
        // Sends the logged-in user's key, or an empty string when nobody is logged in; the reply
        // arrives later on mHandler.
        ServerApi.queryHome(mHandler, MainApplication.isLogin() ? MainApplication.getInstance().getLoginUser().getKey() : "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.showPrint("HomeFragment onCreateView");

        // Inflate and bind only once; a reused instance keeps its earlier views and click
        // listeners.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_home, container, false);

            findViews(mRootView);
        }

        // A cached view can still belong to the previous container, and adding a view that already
        // has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on each view creation, so the banner is re-queried every time the tab's view is
        // created, including when the cached view is reused.
        loadData();
    }

    private void findViews(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        // Empty toolbar title so only the custom titleView text is shown.
        toolbar.setTitle("");

        TextView title = (TextView) view.findViewById(R.id.titleView);
        title.setText(R.string.home);

        toolbar.setNavigationIcon(null);

        jikuaidi = (LinearLayout) view.findViewById(R.id.jikuaidi);
        daiqujian = (LinearLayout) view.findViewById(R.id.daiqujian);
        jijianjilu = (LinearLayout) view.findViewById(R.id.jijianjilu);
        banner = (BGABanner) view.findViewById(R.id.banner_main_accordion);

        // Each tile repeats the same check: a logged-in user goes to the target screen, anyone
        // else to LoginActivity with no extras.
        jikuaidi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainApplication.isLogin()) {
                    Intent intent = new Intent(getActivity(), SendExpressActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent1);
                }
            }
        });
        // The three order tiles all open QueryOrderActivity and differ only in the extras:
        // queryType 1, 2 or 3 plus a matching titleName.
        daijiedan = (LinearLayout) view.findViewById(R.id.daijiedan);
        daijiedan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainApplication.isLogin()) {
                    Intent intent = new Intent(getActivity(), QueryOrderActivity.class);
                    intent.putExtra("queryType", 1);
                    intent.putExtra("titleName", "待接单");
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent1);
                }
            }
        });
        daiqujian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainApplication.isLogin()) {
                    Intent intent = new Intent(getActivity(), QueryOrderActivity.class);
                    intent.putExtra("queryType", 2);
                    intent.putExtra("titleName", "待取件");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        jijianjilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainApplication.isLogin()) {
                    Intent intent = new Intent(getActivity(), QueryOrderActivity.class);
                    intent.putExtra("titleName", "寄件记录");
                    intent.putExtra("queryType", 3);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
        // model is one picture URL from adList; the same resource serves as placeholder and error
        // image, so a failed load still shows it. The cast requires the banner's item views to be
        // ImageViews.
        Glide.with(mAct).load(model)
                .placeholder(R.mipmap.holder).error(R.mipmap.holder)
                .into((ImageView) view);

    }

    @Override
    public void onBannerItemClick(BGABanner banner, View view, Object model, int position) {

        // Every banner page opens the same scanner whatever its model or position; because mAct
        // starts it, the result with request code 100 goes to the activity's onActivityResult, not
        // to this fragment.
        Intent intent = new Intent(mAct, CommonScanActivity.class);
        intent.putExtra("ScanMode", 0x300);
        mAct.startActivityForResult(intent, 100);
    }
}
