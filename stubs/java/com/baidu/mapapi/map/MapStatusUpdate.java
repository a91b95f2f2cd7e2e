// Stand-in for the Baidu map SDK's MapStatusUpdate: only the members this app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A change of the map's view: a new centre (null = unchanged; zoom levels are not kept, nothing is drawn). */
public final class MapStatusUpdate {

    final LatLng target;

    MapStatusUpdate(LatLng target) {
        this.target = target;
    }
}
