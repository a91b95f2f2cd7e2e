/*
 * Handles the push service's three callbacks. Binding sends the device's push ids to the server,
 * but only when the bind worked and a user is logged in. Each message is put at the front of a
 * JSON list kept in one preference string. Tapping a notification opens PushMsgRecordActivity,
 * which can read that list back through getRecords.
 */
package com.cyvovik.apps.express.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.geekapp.utils.LogUtil;
import cn.geekapp.utils.PreferenceUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.cyvovik.apps.express.MainApplication;
import com.cyvovik.apps.express.activity.PushMsgRecordActivity;
import com.cyvovik.apps.express.api.ServerApi;
import com.cyvovik.apps.express.bean.PushMsgBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * What the push service sends: the bound ids go to the server for the logged-in user, messages are
 * kept for PushMsgRecordActivity, a tapped notification opens that screen.
 */
public class PushMsgReceiver extends PushMessageReceiver {
	/**
	 * A single preference entry holds the whole message list as one JSON array.
	 */
	private static final String KEY_PUSH_MSG = "key_push_msg";

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		LogUtil.showPrint("push onBind errorCode:" + errorCode + " userId:" + userId + " channelId:" + channelId);
		// On a bind error, or when no one is logged in, the ids are only logged and never kept, so
		// nothing is sent for them later.
		if (errorCode == 0 && MainApplication.isLogin()) {
			// The handler runs on the main looper, so the server's answer is handled on the UI
			// thread whatever thread onBind runs on.
			ServerApi.bindPushService(new Handler(Looper.getMainLooper()), MainApplication.getLoginUser().getKey(), userId, channelId);
		}
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		List<PushMsgBean> records = getRecords(context);
		// Index 0 keeps the list newest first; the time is local and precise to the minute in
		// yyyy-MM-dd HH:mm form.
		records.add(0, new PushMsgBean(message, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
		// Uses a plain Gson rather than JsonUtil's; PushMsgBean's fields carry @Expose anyway, so
		// both would write the same keys.
		PreferenceUtils.setPrefString(context, KEY_PUSH_MSG, new Gson().toJson(records));
	}

	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContentString) {
		Intent intent = new Intent(context, PushMsgRecordActivity.class);
		// A receiver's context is not an Activity, so the platform needs NEW_TASK to start an
		// activity from it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Put as the string "true", not a boolean, so the reader must get it with getStringExtra.
		intent.putExtra("backToWelcomePage", "true");
		context.startActivity(intent);
	}

	/** The kept messages, newest first. */
	public static List<PushMsgBean> getRecords(Context context) {
		// The "[]" default makes a first read an empty list, so onMessage can add to it right
		// away.
		return new Gson().fromJson(PreferenceUtils.getPrefString(context, KEY_PUSH_MSG, "[]"),
				new TypeToken<List<PushMsgBean>>() { }.getType());
	}
}
