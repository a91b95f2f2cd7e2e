// Stand-in for the geekapp library's SIMCardUtil: only the members this app calls.
package cn.geekapp.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** Device identifiers; "" wherever one cannot be read (no permission, no SIM, no telephony). */
public class SIMCardUtil {

    /** The device's Settings.Secure ANDROID_ID. */
    public static String getDeviceId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id != null ? id : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The SIM's IMSI (TelephonyManager.getSubscriberId, needs READ_PHONE_STATE). */
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            String imsi = tm.getSubscriberId();
            return imsi != null ? imsi : "";
        } catch (Exception e) {
            // SecurityException without the permission (always on Android 10 and later).
            return "";
        }
    }
}
