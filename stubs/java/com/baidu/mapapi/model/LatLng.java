// Stand-in for the Baidu map SDK's LatLng: only the members this app calls.
package com.baidu.mapapi.model;

/** A point: latitude and longitude in degrees (latitude first, as the app passes them). */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
