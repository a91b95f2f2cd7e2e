// Stand-in for the geekapp library's LogUtil: only the members this app calls.
package cn.geekapp.utils;

import android.util.Log;

/** Debug logging that can be switched off; shown messages go to android.util.Log under tag "LogUtil". */
public class LogUtil {

    private static final String TAG = "LogUtil";
    private static volatile boolean sShowLog = true;

    public static void setShowLog(boolean showLog) {
        sShowLog = showLog;
    }

    public static void showPrint(String msg) {
        if (sShowLog) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
