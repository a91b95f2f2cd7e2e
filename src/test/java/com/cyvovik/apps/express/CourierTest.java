/*
 * Robolectric tests of the courier list and map in CourierActivity, opened from MainActivity's
 * courier tab with a saved user position of 39.91, 116.40. The server gives 12 couriers in pages;
 * the first page fills both the list and the map, and scrolling to the list's end fetches the
 * rest. The tests check order, paging, distance texts, markers, and the call intents the phone
 * icon and the markers start.
 */
package com.cyvovik.apps.express;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.cyvovik.apps.express.activity.CourierActivity;
import com.cyvovik.apps.express.activity.MainActivity;
import com.cyvovik.apps.express.fragment.ListDisplayCourierFragment;
import com.cyvovik.apps.express.fragment.MapCourierFragment;

import cn.geekapp.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CourierTest extends TestSupport {
	/**
	 * The expected list order, nearest courier first.
	 */
	static final String[] NAMES = { "王师傅", "李师傅", "张师傅", "刘师傅", "陈师傅", "杨师傅", "赵师傅", "黄师傅", "周师傅", "吴师傅", "徐师傅", "孙师傅" };
	CourierActivity act;
	RecyclerView rv;

	@Before
	public void openCouriers() throws Exception {
		// The saved position is kept as two strings under these keys; the activity reads it as the
		// user's location.
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "Latitude", "39.91");
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "Longitude", "116.40");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_courier).performClick();
		act = nextStarted(main, CourierActivity.class);
		rv = act.findViewById(R.id.recycler_view);
		// Waiting for more than one item waits for real rows, not just the list's extra
		// non-address view.
		waitFor(() -> rv.getAdapter().getItemCount() > 1);
	}

	View row(int i) {
		rv.scrollToPosition(i);
		shadowOf(Looper.getMainLooper()).idle();
		// Scrolling and idling first lays the row out, so findViewByPosition does not return null.
		return rv.getLayoutManager().findViewByPosition(i);
	}

	String text(int i, int id) {
		return ((TextView) row(i).findViewById(id)).getText().toString();
	}

	/** Scrolls to the list's end: the second page comes; the list then holds every courier. */
	void loadAll() {
		rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
		// 13 is all 12 couriers plus the one extra view.
		waitFor(() -> rv.getAdapter().getItemCount() == 13);
	}

	Intent nextCall() {
		shadowOf(Looper.getMainLooper()).idle();
		// Null when the last action started nothing.
		return shadowOf(act).getNextStartedActivity();
	}

	@Test
	public void listLoadsPageByPageNearestFirstWithoutRepeats() {
		// 11 is the first page of 10 couriers plus one extra view.
		assertEquals(11, rv.getAdapter().getItemCount());
		assertEquals("圆通速递", text(1, R.id.company_name));
		assertEquals(4.5f, ((RatingBar) row(1).findViewById(R.id.ratingBar)).getRating(), 0.01);
		loadAll();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < 12; i++) names.add(text(i, R.id.ciurier_name));
		assertEquals(java.util.Arrays.asList(NAMES), names);
		// Scrolling to the end again must not fetch another page: the count staying at 13 shows no
		// courier is added twice.
		rv.scrollToPosition(12);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(13, rv.getAdapter().getItemCount());
	}

	@Test
	public void distanceTextsFollowBuckets() {
		loadAll();
		// Under 500 m reads "<500米", under 1 km reads "<1千米", from there km with one decimal such
		// as "2.8千米", and beyond 10 km reads ">10千米".
		String[] want = { "<500米", "<500米", "<500米", "<1千米", "<1千米", "1.5千米", "2.8千米", "4.2千米", "6.5千米", "9.0千米", ">10千米", ">10千米" };
		for (int i = 0; i < 12; i++) assertEquals(want[i], text(i, R.id.ciurier_juli));
	}

	@Test
	public void mapHoldsOwnAndCourierMarkers() {
		// Switching tabs hides the list fragment and shows the map fragment, and each is kept as a
		// single instance.
		act.findViewById(R.id.tab_map).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MapCourierFragment.getInstance().isHidden());
		assertTrue(ListDisplayCourierFragment.getInstance().isHidden());
		BaiduMap map = ((MapView) act.findViewById(R.id.bmapView)).getMap();
		// 11 markers are the user's own plus the first page's 10 couriers.
		waitFor(() -> map.getMarkers().size() == 11);
		Marker own = map.getMarkers().get(0);
		assertEquals(R.drawable.map_postion, own.getIcon().getResourceId());
		assertEquals(39.91, own.getPosition().latitude, 1e-9);
		assertEquals(116.40, own.getPosition().longitude, 1e-9);
		// assertSame checks that the map is centred on the very LatLng object of the user's own
		// marker.
		assertSame(own.getPosition(), map.getCenter());
		for (Marker m : map.getMarkers().subList(1, 11)) assertNotNull(m.getIcon().getBitmap());
	}

	@Test
	public void phoneIconAndMarkerCallTheCourier() {
		// Row 2's phone icon calls the third courier, 13900000003, through ACTION_CALL.
		row(2).findViewById(R.id.ciurier_phone).performClick();
		Intent call = nextCall();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000003", call.getDataString());
		BaiduMap map = ((MapView) act.findViewById(R.id.bmapView)).getMap();
		waitFor(() -> map.getMarkers().size() == 11);
		// Marker 1 belongs to the first courier; marker 0 is the user's own, and tapping it starts
		// nothing.
		map.performMarkerClick(map.getMarkers().get(1));
		assertEquals("tel:13900000001", nextCall().getDataString());
		map.performMarkerClick(map.getMarkers().get(0));
		assertNull(nextCall());
	}
}
