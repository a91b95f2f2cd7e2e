// Stand-in for the maker's update library (UpdateHttpUtil): only the members this app calls.
package com.cyvovik.update;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Checks for a newer version: reads the version file at url, an XML document
 * &lt;version&gt;&lt;versionCode&gt;N&lt;/versionCode&gt;&lt;versionName&gt;X&lt;/versionName&gt;&lt;/version&gt;,
 * on a background thread and compares versionCode with the installed app's version code. No
 * package is downloaded by this stand-in, so dir is not used.
 */
public class UpdateHttpUtil {

    /** Called on the main thread: onStart first, then onSuccess or onFail. */
    public interface Callback {
        void onStart();

        /** hasNewVersion: the file's versionCode is higher than the app's; msg is text to show. */
        void onSuccess(String msg, boolean hasNewVersion);

        void onFail(String msg);
    }

    /**
     * @param manual true when the user asked: "already the newest" then has a message; false (a
     *               background check) gives "" for it
     * @param dir    where the new package would be saved (unused here)
     * @param params extra query parameters (unused here: the app passes null)
     */
    public static void checkNewVersion(final Activity activity, final String url, final boolean manual,
                                       final String dir, final Map<String, String> params,
                                       final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Context app = activity.getApplicationContext();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                String failMsg = null;
                boolean newer = false;
                String msg = null;
                try {
                    int[] code = new int[1];
                    String[] name = new String[1];
                    readVersionFile(url, code, name);
                    int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
                    newer = code[0] > installed;
                    if (newer) {
                        msg = "发现新版本" + (name[0] != null ? " " + name[0] : "");
                    } else {
                        msg = manual ? "当前已是最新版本" : "";
                    }
                } catch (Exception e) {
                    failMsg = "检查更新失败: " + e.getMessage();
                }
                final String fFail = failMsg;
                final String fMsg = msg;
                final boolean fNewer = newer;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (fFail != null) {
                            callback.onFail(fFail);
                        } else {
                            callback.onSuccess(fMsg, fNewer);
                        }
                    }
                });
            }
        }, "UpdateHttpUtil").start();
    }

    /** Fills code[0] and name[0] from the version file; fails on HTTP errors or a missing versionCode. */
    private static void readVersionFile(String url, int[] code, String[] name) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setUseCaches(false);
        try {
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + status);
            }
            String codeText = null;
            try (InputStream in = conn.getInputStream()) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                String tag = null;
                for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                    if (ev == XmlPullParser.START_TAG) {
                        tag = parser.getName();
                    } else if (ev == XmlPullParser.END_TAG) {
                        tag = null;
                    } else if (ev == XmlPullParser.TEXT && tag != null) {
                        if ("versionCode".equals(tag)) {
                            codeText = parser.getText().trim();
                        } else if ("versionName".equals(tag)) {
                            name[0] = parser.getText().trim();
                        }
                    }
                }
            }
            if (codeText == null || codeText.length() == 0) {
                throw new java.io.IOException("no versionCode in version file");
            }
            code[0] = Integer.parseInt(codeText);
        } finally {
            conn.disconnect();
        }
    }
}
