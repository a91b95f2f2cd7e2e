// Stand-in for the Baidu push service's PushMessageReceiver: only the callbacks this app implements.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the app's receiver (registered in its manifest for the three actions) of what the push
 * service sends to the app's package (see PushManager): the answer to startWork, a pass-through
 * message, a tapped notification.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_RECEIVE.equals(action)) {
            onBind(context, intent.getIntExtra("error_code", 0), intent.getStringExtra("app_id"),
                    intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"), intent.getStringExtra("request_id"));
        } else if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
        } else if (ACTION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                    intent.getStringExtra("custom_content"));
        }
    }

    /** startWork's answer: errorCode 0 when bound, with this install's push user and channel ids. */
    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);
}
