/*
 * Shows the stored current position and nearby couriers as markers on a Baidu map, and dials a
 * courier when their marker is tapped. onViewCreated centres the map at zoom 15 on the Latitude
 * and Longitude preferences, adds a position marker, and asks ServerApi.queryNearCourier for page
 * 1. mHandler then removes the previous courier markers and adds one per returned row through
 * addCourierToMap. Each courier icon is an item layout rendered to a bitmap by getViewBitmap, and
 * mMap links each marker to its CourierUserBean so the click listener can find the phone number.
 * Courier markers use zIndex 9 and the position marker 10, so the position draws above them.
 */
package com.cyvovik.apps.express.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.geekapp.utils.LogUtil;
import cn.geekapp.utils.PreferenceUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.cyvovik.apps.express.MainApplication;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.activity.CourierActivity;
import com.cyvovik.apps.express.api.ServerApi;
import com.cyvovik.apps.express.bean.CourierUserBean;
import com.cyvovik.apps.express.bean.CourierUserResp;
import com.cyvovik.apps.express.common.HandlerCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapCourierFragment extends Fragment {
    private static MapCourierFragment mInstance = null;
    private CourierActivity mActivity;

    /**
     * Returns one shared instance, so bitmaps accumulate in its fields across uses.
     */
    public static MapCourierFragment getInstance() {
        if (mInstance == null) {
            mInstance = new MapCourierFragment();
        }
        return mInstance;
    }

    /**
     * MapView 是地图主控件
     */
    private MapView mMapView = null;
    /**
     * Obtained from mMapView in onCreateView; every overlay and camera change below goes through
     * it, so it is only usable after that call.
     */
    private BaiduMap mBaiduMap;

    /**
     * Icon for the current-position marker, created when the fragment object is built.
     */
    private BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_postion);
    private List<BitmapDescriptor> mBitmapList = new ArrayList<>();

    /**
     * Lookup from each courier marker returned by addOverlay to its courier; rebuilt on every
     * successful reply and read by the click listener.
     */
    private HashMap<Marker, CourierUserBean> mMap = new HashMap<>();
    private Marker mMarker;


    private int queryMarket;

    private LayoutInflater mInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fargment_map_courier,
                container, false);

        mMapView = (MapView) mRootView.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        return mRootView;
    }

    private int type = 0;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mActivity was set in onCreate, which runs before onViewCreated.
        mInflater = LayoutInflater.from(mActivity);

        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        mBaiduMap.setMapStatus(msu);

        String lat = PreferenceUtils.getPrefString(mActivity, "Latitude", "0");
        String lng = PreferenceUtils.getPrefString(mActivity, "Longitude", "0");

        // With no stored position the "0" defaults put the marker and the map centre at latitude
        // 0, longitude 0.
        LatLng ll = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));

        mBitmapList.add(bitmap);
        //构建MarkerOption,用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(ll)
                .icon(bitmap)
                .zIndex(10);
        //在地图上添加Marker，并显示
        mMarker = (Marker) mBaiduMap.addOverlay(option);

        //设置地图中心点
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        // Animated rather than set, so the camera moves from its current spot to the stored
        // position.
        mBaiduMap.animateMapStatus(u);

        if (MainApplication.isLogin()) {
            MainApplication.getInstance().getLoginUser().getKey();
        }

        // Only page 1 is requested, so the map shows just the first page of nearby couriers;
        // longitude is passed before latitude.
        ServerApi.queryNearCourier(mHandler, Double.valueOf(lng), Double.valueOf(lat), 1);

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // Taps on the position marker, or on any marker not in mMap, do nothing here; the
                // listener returns false in every case.
                if (mMap.containsKey(marker)) {
                    CourierUserBean bean = mMap.get(marker);
                    LogUtil.showPrint("setOnMarkerClickListener courier name is " + bean.getName());
                    // ACTION_CALL dials straight away and needs the CALL_PHONE permission; without
                    // it startActivity throws SecurityException.
                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + bean.getPhone()));
                    mActivity.startActivity(intent);
                }
                return false;
            }
        });
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case HandlerCode.SUCCESS:

                    // Any exception while rebuilding markers is printed and swallowed, leaving the
                    // markers already added in place.
                    try {
                        if (msg.obj != null) {
                            CourierUserResp resp = (CourierUserResp) msg.obj;
                            if (resp.getRet() == HandlerCode.SUCCESS) {
                                // Old courier markers are taken off the map before the lookup is
                                // cleared, so each reply replaces the set instead of adding to it;
                                // the position marker is not in mMap and stays.
                                if (mMap != null)
                                    for (Marker marker : mMap.keySet()) {
                                        if (marker != null) {
                                            marker.remove();
                                        }
                                    }
                                mMap.clear();
                                for (CourierUserBean bean : resp.getRows()) {
                                    addCourierToMap(bean);
                                }

                            } else {
                                Toast.makeText(mActivity, resp.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case HandlerCode.FAIL: {
                    if (msg.obj != null) {
                        Toast.makeText(mActivity, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    break;
                }
            }

            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = (CourierActivity) getActivity();

    }

    private LatLng coordinateConverter(LatLng sourceLatLng) {
        // Converts a point from the COMMON coordinate type into the map's own coordinate system
        // and returns the converted point.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        // sourceLatLng待转换坐标
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();
        return desLatLng;
    }


    private void addCourierToMap(CourierUserBean bean) {
        // Inflated without a parent, so the layout's root params are ignored and the size comes
        // only from the measure in getViewBitmap.
        View view = mInflater.inflate(R.layout.item_map_courier, null);

        TextView name = (TextView) view.findViewById(R.id.name);
        LogUtil.showPrint("addCourierToMap courier name is " + bean.getName());
        name.setText(bean.getName());

        TextView ciurier_name = (TextView) view.findViewById(R.id.ciurier_name);

        // The name view ends up with the company name, overwriting the courier name set above;
        // ciurier_name shows the courier's name.
        name.setText(bean.getCompany_name());
        ciurier_name.setText(bean.getName());

        // Renders the filled layout into a bitmap and wraps it as this marker's icon.
        BitmapDescriptor tempbitmap = BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));

        mBitmapList.add(tempbitmap);
        LatLng ll = new LatLng(bean.getLatitude(), bean.getLongitude());

        //构建MarkerOption,用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(ll)
                .icon(tempbitmap)
                .zIndex(9);

        //在地图上添加Marker，并显示
        Marker marker = (Marker) mBaiduMap.addOverlay(option);

        // Registers the marker so a tap on it can be traced back to this courier.
        mMap.put(marker, bean);
    }


    /**
     * 把当前View转换成位图
     */
    private Bitmap getViewBitmap(View addViewContent) {
        // Caching must be on before buildDrawingCache can fill the cache.
        addViewContent.setDrawingCacheEnabled(true);

        // UNSPECIFIED specs let the detached view take its natural size, since no parent
        // constrains it.
        addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Lays the view out at its measured size; without a layout the view has no size to draw
        // into.
        addViewContent.layout(0, 0,
                addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());

        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        // Copies the cached bitmap, because the cache belongs to the view and the view can replace
        // or free it.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        return bitmap;
    }
}
