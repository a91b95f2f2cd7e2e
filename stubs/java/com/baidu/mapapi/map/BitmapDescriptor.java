// Stand-in for the Baidu map SDK's BitmapDescriptor: only the members this app calls.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * A marker icon: either a drawable resource id or a bitmap, as given to BitmapDescriptorFactory.
 * Nothing is drawn from it here; the getters let a test see which icon a marker got.
 */
public final class BitmapDescriptor {

    private final int mResourceId;
    private final Bitmap mBitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        mResourceId = resourceId;
        mBitmap = bitmap;
    }

    /** The drawable resource id, or 0 for a bitmap icon. */
    public int getResourceId() {
        return mResourceId;
    }

    /** The bitmap, or null for a resource icon. */
    public Bitmap getBitmap() {
        return mBitmap;
    }
}
