// Stand-in for the XRefreshView library's XRefreshViewFooter: only the members this app calls.
package com.andview.refreshview;

import android.content.Context;
import android.view.View;

/** The load-more footer: here a blank 40dp strip closing the list. */
public class XRefreshViewFooter extends View {

    public XRefreshViewFooter(Context context) {
        super(context);
        setMinimumHeight(Math.round(40 * context.getResources().getDisplayMetrics().density));
    }
}
