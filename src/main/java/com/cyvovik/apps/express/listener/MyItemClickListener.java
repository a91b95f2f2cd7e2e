/*
 * Callback for a tap on a list item, given its view and position.
 */
package com.cyvovik.apps.express.listener;

import android.view.View;

public interface MyItemClickListener {
    public void onItemClick(View view,int postion);
}
