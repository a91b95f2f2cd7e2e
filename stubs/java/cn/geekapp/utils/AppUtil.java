// Stand-in for the geekapp library's AppUtil: only the members this app calls.
package cn.geekapp.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Facts about the running app, read from the PackageManager. */
public class AppUtil {

    private static PackageInfo packageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /** The manifest's versionCode, 0 if it cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return packageInfo(context).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The manifest's versionName, "" if it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = packageInfo(context).versionName;
            return name != null ? name : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The application's label, "" if it cannot be read. */
    public static String getApplicationName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            CharSequence label = pm.getApplicationLabel(info);
            return label != null ? label.toString() : "";
        } catch (Exception e) {
            return "";
        }
    }
}
