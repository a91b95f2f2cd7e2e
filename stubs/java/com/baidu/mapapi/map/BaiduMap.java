// Stand-in for the Baidu map SDK's BaiduMap: only the members this app calls, plus read-backs.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map behind a MapView. A map is a renderer, and this stand-in draws nothing: it keeps what
 * is put on it. Status updates take effect at once (animateMapStatus does not animate).
 * Read-backs for tests: getMarkers() (markers on the map, in the order added), getCenter(),
 * and performMarkerClick(marker), which calls the click listener the
 * way a tap on that marker would.
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> mMarkers = new ArrayList<>();
    private OnMarkerClickListener mMarkerClickListener;
    private LatLng mCenter;

    BaiduMap() {
    }

    /** Nothing is drawn, so the map type changes nothing here. */
    public void setMapType(int mapType) {
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    private void apply(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        if (update.target != null) {
            mCenter = update.target;
        }
    }

    /** Adds a marker (MarkerOptions is the only overlay kind) and returns it. */
    public Marker addOverlay(OverlayOptions options) {
        if (!(options instanceof MarkerOptions)) {
            throw new IllegalArgumentException("only MarkerOptions can be added");
        }
        MarkerOptions markerOptions = (MarkerOptions) options;
        if (markerOptions.position == null) {
            throw new IllegalArgumentException("a marker needs a position");
        }
        Marker marker = new Marker(this, markerOptions);
        mMarkers.add(marker);
        return marker;
    }

    void removeMarker(Marker marker) {
        mMarkers.remove(marker);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    // ---- read-backs (not called by the app) ----

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(mMarkers));
    }

    /** The centre last set, or null if none was. */
    public LatLng getCenter() {
        return mCenter;
    }

    /** A tap on marker: false if it is not on this map or no listener is set, else the listener's answer. */
    public boolean performMarkerClick(Marker marker) {
        if (mMarkerClickListener == null || !mMarkers.contains(marker)) {
            return false;
        }
        return mMarkerClickListener.onMarkerClick(marker);
    }
}
