// Stand-in for the Baidu map SDK's CoordinateConverter: only the members this app calls.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Converts a point into the map's coordinate system (BD-09). COMMON is the GCJ-02 system of
 * common Chinese maps; it is converted with the published GCJ-02 to BD-09 formula.
 */
public class CoordinateConverter {

    public enum CoordType {
        COMMON
    }

    private CoordType mFrom;
    private LatLng mCoord;

    public CoordinateConverter from(CoordType type) {
        mFrom = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        mCoord = latLng;
        return this;
    }

    /** The converted point, or null when no point or no source type was given. */
    public LatLng convert() {
        if (mCoord == null || mFrom == null) {
            return null;
        }
        double x = mCoord.longitude;
        double y = mCoord.latitude;
        double k = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * k);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * k);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
