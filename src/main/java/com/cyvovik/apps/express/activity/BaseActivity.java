/*
 * Common base for the app's screens. Subclasses implement findViews and setListener, and get toast
 * helpers, one managed progress dialog, Umeng session tracking on resume and pause, and two
 * Handlers that turn request results into dismissing the dialog and showing a toast. When a screen
 * is started with the extra backToWelcomePage set to "true", finishing it opens WelcomeActivity
 * unless the main page is marked active in preferences.
 */
package com.cyvovik.apps.express.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import cn.geekapp.utils.LogUtil;
import cn.geekapp.utils.PreferenceUtils;
import cn.geekapp.utils.StringUtil;

import com.cyvovik.apps.express.bean.BaseResp;
import com.cyvovik.apps.express.common.HandlerCode;
import com.cyvovik.customdialoglib.utility.waiterLayer.UILoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public abstract class BaseActivity extends AppCompatActivity {
    public String TAG = getClass().getName();
    /**
     * Shared static formatter with the same pattern used for parsing below, so a valid input comes
     * back in that same form.
     */
    private static SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Parses time with a fresh formatter and formats it again. It returns null when the text does
     * not parse.
     */
    public static String strToDateTimestr(String time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String result = null;
        try {
            result = SIMPLE_DATE_FORMAT.format(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Answers sent through getCommonHandler(): on SUCCESS the dialog closes and the BaseResp
     * message is shown, and on FAIL the payload's toString() is shown.
     */
    private Handler mCommonHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerCode.SUCCESS:// 成功的请求
                    dismissProgressDialog();
                    BaseResp resp = (BaseResp)msg.obj;

                    if(resp != null){
                        showToastMsg(resp.getMsg());
                    }

                    break;

                case HandlerCode.FAIL:// 失败的请求
                    dismissProgressDialog();
                    if(msg.obj != null){
                        showToastMsg(msg.obj.toString());
                    }
                    break;

                default:
                    break;
            }
            // Returning false means Handler.handleMessage still runs after this callback.
            return false;
        }
    });

    private String mBackToWelcomePage ="";

    /**
     * 初始化视图
     */
    public abstract void findViews();

    /**
     * 设置监听事件
     */
    public abstract void setListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.setScenarioType(getApplication(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setCheckDevice(false);
        // This is null when the extra is absent, and finish() treats null the same as empty.
        mBackToWelcomePage = getIntent().getStringExtra("backToWelcomePage");
    }

    public void showToastMsg(String msg) {
        // Empty messages are skipped so that no blank toast appears.
        if (!StringUtil.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToastMsg(int resId) {
        // Only positive ids are shown, so 0 or a negative value does nothing.
        if (resId  > 0) {
            Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
        }
    }

    final int PROGRESS_ID = 100;
    @Override
    protected Dialog onCreateDialog(int id) {
        // There is only one managed dialog id, and it is built as a UILoadingDialog. Activity
        // caches it after the first showDialog call.
        if (PROGRESS_ID == id) {
            return new UILoadingDialog(this);
        }
        return super.onCreateDialog(id);
    }

    public void showProgressDialog(){
        try {
            showDialog(PROGRESS_ID);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void dismissProgressDialog(){
        try {
            // dismissDialog throws when this id was never shown, so the exception is caught to let
            // callers dismiss without checking.
            dismissDialog(PROGRESS_ID);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        switch (menuId) { // 通过判断ID来识别是哪个按钮
            // The Up button in the toolbar closes the screen, which also goes through the
            // welcome-page check in finish().
            case android.R.id.home :
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public Handler getCommonHandler() {
        return mCommonHandler;
    }

    /** Answers of what a screen sends: the server's message, and the screen closes on success. */
    private Handler mFinishOnSuccessHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerCode.SUCCESS:
                    dismissProgressDialog();
                    BaseResp resp = (BaseResp) msg.obj;
                    if (resp != null) {
                        showToastMsg(resp.getMsg());
                        // The response's ret field is compared with the same SUCCESS constant used
                        // as the message code, and the screen closes only when they match.
                        if (resp.getRet() == HandlerCode.SUCCESS) {
                            finish();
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

    public Handler getFinishOnSuccessHandler() {
        return mFinishOnSuccessHandler;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng sessions are tracked by the paired onResume and onPause calls, so an override must
        // keep calling super.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    public void finish() {
        LogUtil.showPrint("finish mBackToWelcomePage:"+mBackToWelcomePage);
        // The match ignores case. WelcomeActivity is started in a new task only when the main page
        // is not recorded as active, which keeps the app from ending up with no screen open.
        if(!TextUtils.isEmpty(mBackToWelcomePage) && mBackToWelcomePage.equalsIgnoreCase("true")){
            boolean isActive = PreferenceUtils.getPrefBoolean(getApplication(), "key_main_page_is_active", false);
            LogUtil.showPrint("main page is active:"+isActive);
            if(!isActive){
                Intent intent = new Intent(this, WelcomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        super.finish();
    }
}
