/*
 * Screen for looking up a parcel: the user types or scans a tracking number, picks a courier
 * company or has one matched, then opens a query screen with both. Each time its view is created
 * it requests the courier company list, and mHandler appends successful rows to mData. Every text
 * change runs updata, which tests the number against each company's pattern in mData and sets
 * mCourierCompanyBean. mScanCodeHandler receives scanned numbers and picked companies as messages;
 * a scanned number passes through the text watcher as well, so it can select a company. The query
 * button needs both a non-empty number and a selected company.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.geekapp.utils.LogUtil;
import cn.geekapp.utils.StringUtil;
import cn.studyou.library.view.BannerLayout;

import com.liang.scancode.CommonScanActivity;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.activity.MainActivity;
import com.cyvovik.apps.express.activity.QueryCourierCompanyActivity;
import com.cyvovik.apps.express.activity.QueryExpressActivity;
import com.cyvovik.apps.express.api.ServerApi;
import com.cyvovik.apps.express.bean.CourierCompanyBean;
import com.cyvovik.apps.express.bean.CourierCompanyResp;
import com.cyvovik.apps.express.bean.HomeResp;
import com.cyvovik.apps.express.common.HandlerCode;

import java.util.ArrayList;
import java.util.List;

public class ExpressInquiryFragment extends Fragment {


    private HomeResp resp;
    private View mRootView;
    /**
     * Single shared instance handed out by getInstance; because it is static, its cached view and
     * company list outlive each use of the screen.
     */
    private static ExpressInquiryFragment instance;
    private MainActivity mAct;
    private BannerLayout mBannerLayout;
    private LinearLayout daiqujian, daijiedan, jijianjilu, jikuaidi;
    LinearLayoutManager layoutManager;
    private CourierCompanyResp mResp;
    private EditText trackingNumber;
    private TextView xuanzekuaidigongsi;
    /**
     * Company used for the query: null until it is picked, received on mScanCodeHandler or matched
     * by updata, and the query button refuses to proceed while it is null.
     */
    CourierCompanyBean mCourierCompanyBean = null;
    /**
     * Companies with their tracking-number patterns, filled by mHandler; the list is never cleared
     * here, so each successful response appends to the rows already held.
     */
    List<CourierCompanyBean> mData = new ArrayList<>();

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ExpressInquiryFragment getInstance() {
        if (instance == null) {
            instance = new ExpressInquiryFragment();
        }

        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.showPrint("HomeFragment onCreate");
        // The host must be MainActivity; any other host makes this cast throw ClassCastException.
        mAct = (MainActivity) getActivity();

    }

    private void loadData() {
        // The list comes back as messages on mHandler, not as a return value.
        ServerApi.queryCourierCompany(mHandler);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.showPrint("HomeFragment onCreateView");
        // Inflates and binds the views only once; later calls reuse the cached view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_express_inquiry, container, false);
            findViews(mRootView);
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        // A cached view may still be attached to its old container, and adding a view that already
        // has a parent throws IllegalStateException, so it is detached first.
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs every time the view is created, so reusing the fragment requests the company list
        // again.
        loadData();
    }

    private void findViews(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        TextView titleView = (TextView) view.findViewById(R.id.titleView);
        titleView.setText(R.string.inquire);
        trackingNumber = (EditText) view.findViewById(R.id.tracking_number);
        trackingNumber.addTextChangedListener(textWatcher);
        ImageView shaoyishao = (ImageView) view.findViewById(R.id.shaoyishao);
        shaoyishao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mAct, CommonScanActivity.class);
                intent.putExtra("ScanMode", 768);
                // Started from the activity, so the scan result arrives in MainActivity's
                // onActivityResult under request code 100, not in this fragment.
                mAct.startActivityForResult(intent, 100);
            }
        });
        xuanzekuaidigongsi = (TextView) view.findViewById(R.id.xuanzekuaidigongsi);
        LinearLayout xuanzekuaidigongsiLayout = (LinearLayout) view.findViewById(R.id.xuanzekuaidigongsiLayout);
        xuanzekuaidigongsiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mAct, QueryCourierCompanyActivity.class);
                intent.putExtra("mIsMultipleSel", false);
                // Single-selection company picker under request code 10210, whose result also goes
                // to the activity.
                mAct.startActivityForResult(intent, 10210);
            }
        });
        Button chaxun = (Button) view.findViewById(R.id.chaxun);
        chaxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderid = trackingNumber.getText().toString().trim();
                // The number is trimmed before this check, so input of only spaces counts as
                // empty.
                if (StringUtil.isEmpty(orderid)) {
                    mAct.showToastMsg("快递单号不能为空！");
                } else if (mCourierCompanyBean == null) {
                    mAct.showToastMsg("请选择快递公司！");
                } else {
                    Intent intent = new Intent(mAct, QueryExpressActivity.class);
                    intent.putExtra("orderid", orderid);
                    // The company id travels as companyCode, next to the display name.
                    intent.putExtra("companyCode", mCourierCompanyBean.getId());
                    intent.putExtra("companyName", mCourierCompanyBean.getName());
                    startActivity(intent);
                }
            }
        });
        // Clearing the navigation icon leaves the toolbar with no back button.
        toolbar.setNavigationIcon(null);

    }

    /** Picks the courier company whose tracking-number pattern matches the entered number. */
    public void updata() {
        // Empty text leaves the current selection untouched, and so does a number with no match.
        // The loop does not stop at the first hit, so the last matching company wins: if entries 2
        // and 5 both match, entry 5 is selected. matches() needs the whole number to fit the
        // pattern, and an invalid pattern throws PatternSyntaxException.
        if (!StringUtil.isEmpty(trackingNumber.getText().toString())) {
            for (CourierCompanyBean bean : mData) {
                if (!StringUtil.isEmpty(bean.getRegular())) {
                    if (trackingNumber.getText().toString().matches(bean.getRegular())) {
                        mCourierCompanyBean = bean;
                        xuanzekuaidigongsi.setText(mCourierCompanyBean.getName());
                    }
                }
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Runs on every edit, including a setText call made after a scan, so company matching
            // follows each change.
            updata();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Bound to the looper of the thread that constructs the fragment, and public, so code outside
     * the class can send it messages. Returning false lets Handler.handleMessage run afterwards
     * too.
     */
    public Handler mScanCodeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerCode.SUCCESS:
                    // Setting the text fires the watcher, so a scanned number at once tries to
                    // match a company.
                    trackingNumber.setText((String) msg.obj);
                    break;
                case 300:
                    // Code 300 carries a company picked directly, which replaces any earlier
                    // match; a later edit that matches a pattern replaces it again.
                    mCourierCompanyBean = (CourierCompanyBean) msg.obj;
                    xuanzekuaidigongsi.setText(mCourierCompanyBean.getName());
                    break;
                case HandlerCode.FAIL:
                    if (msg.obj != null) {

                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerCode.SUCCESS:
                    mResp = (CourierCompanyResp) msg.obj;
                    // Rows are kept only when the response itself reports ret 200; a null or
                    // failed response is dropped without notice.
                    if (mResp != null && mResp.getRet() == HandlerCode.SUCCESS) {
                        mData.addAll(mResp.getRows());
                    }
                    break;
                case HandlerCode.FAIL:
                    // On failure the activity's progress dialog is dismissed, and the message
                    // text, if any, is shown as a toast.
                    mAct.dismissProgressDialog();
                    if (msg.obj != null) {
                        mAct.showToastMsg(msg.obj.toString());
                    }
                    break;
            }

            return false;
        }
    });
}
