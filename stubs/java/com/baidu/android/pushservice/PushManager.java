// Stand-in for the Baidu push service's PushManager: only the members this app calls.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether push is on in its own SharedPreferences file "baidu_pushservice" (keys "enabled",
 * "api_key"). No push server is reached, and no broadcast is sent to the app yet.
 */
public class PushManager {

    private static final String PREFS = "baidu_pushservice";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_API_KEY = "api_key";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Turns push on for this app; loginType is how apiKey logs in (0 = by api key). */
    public static void startWork(Context context, int loginType, String apiKey) {
        prefs(context).edit().putBoolean(KEY_ENABLED, true).putString(KEY_API_KEY, apiKey).apply();
    }

    public static void stopWork(Context context) {
        prefs(context).edit().putBoolean(KEY_ENABLED, false).apply();
    }

    public static boolean isPushEnabled(Context context) {
        return prefs(context).getBoolean(KEY_ENABLED, false);
    }
}
