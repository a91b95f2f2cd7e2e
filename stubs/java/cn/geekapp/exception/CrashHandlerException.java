// Stand-in for the geekapp library's crash handler: only the members this app calls.
package cn.geekapp.exception;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Becomes the default uncaught-exception handler: writes a crash report (app and device facts and
 * the stack trace) as crash-yyyyMMdd-HHmmss-SSS.txt into the directory given to getInstance, then
 * hands the exception on to the handler that was the default before init.
 */
public class CrashHandlerException implements Thread.UncaughtExceptionHandler {

    private static CrashHandlerException sInstance;

    private volatile String mDir;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mPrevious;

    private CrashHandlerException(String dir) {
        mDir = dir;
    }

    /** The one handler; a later call changes the directory reports go to. */
    public static synchronized CrashHandlerException getInstance(String dir) {
        if (sInstance == null) {
            sInstance = new CrashHandlerException(dir);
        } else {
            sInstance.mDir = dir;
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mPrevious = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            writeReport(thread, ex);
        } catch (Throwable ignored) {
            // A failing report must not hide the original crash.
        }
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, ex);
        }
    }

    private void writeReport(Thread thread, Throwable ex) throws Exception {
        if (mDir == null || mDir.length() == 0) {
            return;
        }
        File dir = new File(mDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        Date now = new Date();
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now) + ".txt";

        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));

        StringBuilder sb = new StringBuilder();
        sb.append("time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now)).append('\n');
        if (mContext != null) {
            sb.append("package=").append(mContext.getPackageName()).append('\n');
            try {
                PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                sb.append("versionName=").append(info.versionName).append('\n');
                sb.append("versionCode=").append(info.versionCode).append('\n');
            } catch (Exception ignored) {
            }
        }
        sb.append("brand=").append(Build.BRAND).append('\n');
        sb.append("model=").append(Build.MODEL).append('\n');
        sb.append("sdk=").append(Build.VERSION.SDK_INT).append('\n');
        sb.append("thread=").append(thread != null ? thread.getName() : "").append('\n');
        sb.append('\n').append(trace);

        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, name)), StandardCharsets.UTF_8)) {
            w.write(sb.toString());
        }
    }
}
