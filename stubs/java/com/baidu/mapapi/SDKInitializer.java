// Stand-in for the Baidu map SDK's SDKInitializer: only the members this app calls.
package com.baidu.mapapi;

import android.content.Context;

/**
 * The real SDK loads its map engine here. This stand-in renders nothing (see map.BaiduMap), so
 * there is no engine to load; it only checks that it got a context.
 */
public class SDKInitializer {

    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
    }
}
