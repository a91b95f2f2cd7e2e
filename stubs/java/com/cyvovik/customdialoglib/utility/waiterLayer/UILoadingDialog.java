// Stand-in for the customdialoglib library's UILoadingDialog: only the members this app calls.
package com.cyvovik.customdialoglib.utility.waiterLayer;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** A small untitled dialog showing a spinning ProgressBar, built in code. Back cancels it. */
public class UILoadingDialog extends Dialog {

    public UILoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = Math.round(24 * context.getResources().getDisplayMetrics().density);
        FrameLayout content = new FrameLayout(context);
        content.setPadding(pad, pad, pad, pad);
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        content.addView(progress, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        setCanceledOnTouchOutside(false);
    }
}
