// Stand-in for the Baidu map SDK's Marker: only the members this app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A marker on a BaiduMap. remove() takes it off its map. getPosition/getIcon read back
 * what it was made with (for tests; the app itself does not call them).
 */
public final class Marker {

    private final BaiduMap mMap;
    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;

    Marker(BaiduMap map, MarkerOptions options) {
        mMap = map;
        mPosition = options.position;
        mIcon = options.icon;
    }

    public void remove() {
        mMap.removeMarker(this);
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }
}
