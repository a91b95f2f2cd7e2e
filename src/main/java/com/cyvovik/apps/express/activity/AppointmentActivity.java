/*
 * Builds a list of pickup time slots and lets the user select one and return it to the calling
 * screen. Today's slots are shown only if they end at least two hours from now, with an express
 * "within 2 hours" entry put first and preselected when any remain. Tomorrow's five slots are
 * always added. A tap clears every selection and marks the tapped row, and the save menu item
 * returns the first selected entry as a result. The pull-to-refresh view is wired up but ends each
 * refresh or load-more at once without changing the list.
 */
package com.cyvovik.apps.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.geekapp.utils.LogUtil;
import cn.geekapp.widget.RecycleViewDivider;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.adapter.AppointmentAdapter;
import com.cyvovik.apps.express.bean.AppointmentBean;
import com.cyvovik.apps.express.listener.MyItemClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class AppointmentActivity extends BaseActivity {
    RecyclerView recyclerView;
    XRefreshView xRefreshView;
    LinearLayoutManager layoutManager;
    AppointmentAdapter adapter;
    List<AppointmentBean> mData = new ArrayList<>();

    boolean isRefresh = true;
    private int mPage = 1;
    /**
     * Each slot is written as start-end in HH:mm, and init() relies on this: substring(6) gives
     * the end time and split("-") gives both ends.
     */
    String[] times={"09:00-11:00","11:00-13:00","13:00-15:00","15:00-17:00","17:00-18:00"};

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_appointment);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        // Enable the Up button
        ab.setDisplayHomeAsUpEnabled(true);

        // init() fills mData before setListener builds the adapter over that same list.
        init();
        findViews();
        setListener();
        if (isRefresh) {
            xRefreshView.stopRefresh();
        } else {
            xRefreshView.stopLoadMore();
        }
        xRefreshView.setLoadComplete(true);
    }

    /**
     * Fills mData once per screen creation. Since it only appends, calling it again would
     * duplicate the rows.
     */
    public void init() {
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        for(int i=0;i<times.length;i++){
            String formattime=df.format(new Date());
            // Each slot is compared against now plus two hours using its end time. For example, at
            // 08:30 the cutoff is 10:30 and the slot ending at 11:00 is kept; at 09:30 the cutoff
            // is 11:30 and the same slot is dropped.
            String ss=times[i].substring(6,times[i].length());
            String time1=formattime+" "+ss;
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            calendar.add(Calendar.HOUR_OF_DAY,2);
            if(compare(calendar.getTime(),time1)){
                AppointmentBean bean2 = new AppointmentBean();
                bean2.setmPeriod(times[i]);
                bean2.setDatetime_start(formattime+" "+times[i].split("-")[0]);
                bean2.setDatetime_end(formattime+" "+times[i].split("-")[1]);
                bean2.setDay("今天");
                mData.add(bean2);
            }
        }
        // The express entry is added only when at least one slot is still open today. It goes in
        // at index 0 with status true, so it starts out selected, and its time and day fields are
        // empty.
        if(mData.size()>0){
            AppointmentBean bean1 = new AppointmentBean();
            bean1.setmPeriod("2小时内快速上门");
            bean1.setDatetime_start("");
            bean1.setDatetime_end("");
            bean1.setDay("");
            bean1.setStatus(true);
            mData.add(0,bean1);
        }
        // Tomorrow is now plus one calendar day, and all five slots are added for it without any
        // filtering.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE,1);
        date = calendar.getTime();
        for(int i=0;i<times.length;i++){
            AppointmentBean bean = new AppointmentBean();
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
            String formattime=dfs.format(date);
            bean.setmPeriod(times[i]);
            bean.setDatetime_start(formattime+" "+times[i].split("-")[0]);
            bean.setDatetime_end(formattime+" "+times[i].split("-")[1]);
            bean.setDay("明天");
            mData.add(bean);
        }

    }
    /**
     * Returns true when the slot time parsed from time1 is not earlier than b. If time1 fails to
     * parse, it returns false, so that slot is left out.
     */
    public boolean compare(Date b,String time1){
        boolean flag=false;
        try {
            Date dateFrom = new SimpleDateFormat("yyyy-MM-dd hh:mm").parse(time1);

            if(!dateFrom.before(b))
                flag =true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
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
        adapter = new AppointmentAdapter(this, mData);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        // Every row is cleared before the tapped one is toggled, so the tapped row always ends up
        // selected and at most one row is selected at a time.
        adapter.setListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtil.showPrint("onItemClick position:" + position);
                if(mData.size()>position){
                    for (AppointmentBean bean : mData) {
                        bean.setStatus(false);
                    }
                    mData.get(position).setStatus(!mData.get(position).isStatus());
                    adapter.notifyDataSetChanged();
                }

            }
        });
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, R.color.light_gray));

        xRefreshView.setPinnedTime(1000);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(false);
        // Both callbacks only record which gesture happened and stop the indicator; neither one
        // reloads data.
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {

                isRefresh = true;
                mPage = 1;

                // 设置之前是否加载更多被禁用了，都重新启用
                xRefreshView.setLoadComplete(false);
                xRefreshView.stopRefresh();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                isRefresh = false;
                    xRefreshView.stopLoadMore();
            }
        });
    }

    private void loadData() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        switch (menuId) {
            // Takes the first row with status true, or null if none is selected, and returns it
            // under the key "mAppointmentBean" with result code 101010 before the screen closes.
            case R.id.action_save:
                AppointmentBean mAppointmentBean = null;
                Intent intent = new Intent();
                StringBuffer buffer = new StringBuffer();
                StringBuffer buffer_s = new StringBuffer();
                for (AppointmentBean bean : mData) {
                   if ( bean.isStatus()){
                       mAppointmentBean=bean;
                       break;
                   }
                }

                intent.putExtra("mAppointmentBean",mAppointmentBean);
                setResult(101010, intent);
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen comes to the front this starts a refresh, which the listener above
        // finishes right away.
        xRefreshView.startRefresh();
    }
}
