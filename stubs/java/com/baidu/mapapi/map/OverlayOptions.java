// Stand-in for the Baidu map SDK's OverlayOptions: only the members this app calls.
package com.baidu.mapapi.map;

/** What BaiduMap.addOverlay takes; MarkerOptions is the only kind here. */
public abstract class OverlayOptions {

    OverlayOptions() {
    }
}
