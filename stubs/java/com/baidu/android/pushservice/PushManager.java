// Stand-in for the Baidu push service's PushManager: the members this app calls, plus sendMessage and
// clickNotification, which send what the service sends when a message arrives or its notification is tapped.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * Keeps whether push is on in its own SharedPreferences file "baidu_pushservice" (keys "enabled",
 * "api_key", and this install's "user_id" and "channel_id", made on the first startWork). No push
 * server is reached: the service calls the app back with broadcasts to the app's package, which
 * its PushMessageReceiver gets.
 */
public class PushManager {

    private static final String PREFS = "baidu_pushservice";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_API_KEY = "api_key";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final Random RANDOM = new Random();

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String newId() {
        return String.valueOf(RANDOM.nextLong() >>> 4);
    }

    /** Turns push on for this app and answers with onBind; loginType is how apiKey logs in (0 = by api key). */
    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences p = prefs(context);
        if (!p.contains(KEY_USER_ID)) {
            p.edit().putString(KEY_USER_ID, newId()).putString(KEY_CHANNEL_ID, newId()).apply();
        }
        p.edit().putBoolean(KEY_ENABLED, true).putString(KEY_API_KEY, apiKey).apply();
        send(context, new Intent(PushMessageReceiver.ACTION_RECEIVE).putExtra("error_code", 0)
                .putExtra("app_id", String.valueOf(apiKey.hashCode() & 0x7fffffff))
                .putExtra("user_id", p.getString(KEY_USER_ID, null)).putExtra("channel_id", p.getString(KEY_CHANNEL_ID, null))
                .putExtra("request_id", newId()));
    }

    public static void stopWork(Context context) {
        prefs(context).edit().putBoolean(KEY_ENABLED, false).apply();
    }

    public static boolean isPushEnabled(Context context) {
        return prefs(context).getBoolean(KEY_ENABLED, false);
    }

    /** A pass-through message from the push server: reaches the app (onMessage) only while push is on. */
    public static void sendMessage(Context context, String message, String customContent) {
        if (isPushEnabled(context)) {
            send(context, new Intent(PushMessageReceiver.ACTION_MESSAGE).putExtra("message", message)
                    .putExtra("custom_content", customContent));
        }
    }

    /** The user tapped a notification the service showed: the app gets onNotificationClicked. */
    public static void clickNotification(Context context, String title, String description, String customContent) {
        send(context, new Intent(PushMessageReceiver.ACTION_CLICK).putExtra("title", title)
                .putExtra("description", description).putExtra("custom_content", customContent));
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
