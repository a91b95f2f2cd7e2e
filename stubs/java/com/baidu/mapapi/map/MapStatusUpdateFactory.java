// Stand-in for the Baidu map SDK's MapStatusUpdateFactory: only the members this app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(null);
    }

    public static MapStatusUpdate newLatLng(LatLng latLng) {
        if (latLng == null) {
            throw new IllegalArgumentException("latLng must not be null");
        }
        return new MapStatusUpdate(latLng);
    }
}
