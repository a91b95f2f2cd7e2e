/*
 * Checks the start sequence: WelcomeActivity loads the loading picture, asks for permissions,
 * saves the location, and opens MainActivity once after a delay. MainActivity shows three tabs and
 * a three-picture banner, and the banner data is kept for the next start. Virtual time is advanced
 * with idleFor to test the delay. allow() answers a permission request the way a user tapping
 * Allow would.
 */
package com.cyvovik.apps.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.geekapp.utils.PreferenceUtils;

import com.cyvovik.apps.express.activity.MainActivity;
import com.cyvovik.apps.express.activity.WelcomeActivity;
import com.cyvovik.apps.express.api.Urls;
import com.cyvovik.apps.express.bean.HomeResp;
import com.cyvovik.apps.express.common.Contents;
import com.liang.scancode.CommonScanActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

public class StartTest extends TestSupport {

	@Test
	public void startShowsConfigPictureThenTabsWithBannerCachedForNextStart() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// This waits until the loading picture at Urls.HOST is in ImageLoader's memory cache.
		waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(Urls.HOST + "img/loading.png",
				ImageLoader.getInstance().getMemoryCache()).isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(welcome.isFinishing());// a first start waits for the permission answer
		LocationManager lm = (LocationManager) welcome.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		// The fix is set before permission is granted, so the grant path finds it and saves the
		// latitude as the string "30.5".
		here.setLatitude(30.5);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		allow(welcome);
		assertEquals("30.5", PreferenceUtils.getPrefString(welcome, Contents.KEY_Latitude, ""));
		MainActivity main = nextStarted(welcome, MainActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// After the MainActivity intent, the only other one left is the permission request; a
		// second MainActivity start would have been found here.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(welcome).getNextStartedActivity().getAction());
		assertNull(shadowOf(welcome).getNextStartedActivity());// the main page opened once
		assertEquals("首页", ((TextView) main.findViewById(R.id.tab_home)).getText().toString());
		assertEquals("查询", ((TextView) main.findViewById(R.id.tab_inquire)).getText().toString());
		assertEquals("我的", ((TextView) main.findViewById(R.id.tab_mine)).getText().toString());
		BGABanner banner = (BGABanner) main.findViewById(R.id.banner_main_accordion);
		waitFor(() -> banner.getItemCount() == 3);
		banner.getItemView(1).performClick();// a banner picture opens the scanner for MainActivity
		ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		// Class and request code 100 are compared in one string so that a failure shows both.
		assertEquals(CommonScanActivity.class.getName() + " 100", scan.intent.getComponent().getClassName() + " " + scan.requestCode);
		main.finish();
		shadowOf(Looper.getMainLooper()).idle();

		// The home reply is kept under "queryHome" with three ads. After resetApp a new
		// MainActivity fills its banner from it after a plain idle, with no waitFor on the server.
		assertEquals(3, ((HomeResp) MainApplication.getInstance().readObject("queryHome")).getAds().size());
		resetApp();
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ((BGABanner) again.findViewById(R.id.banner_main_accordion)).getItemCount());
	}

	@Test
	public void grantedStartAsksNothingAndOpensMainOnceAfterDelay() {
		// With all three permissions already granted, WelcomeActivity must not ask for any.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertNull(shadowOf(welcome).getLastRequestedPermission());
		// The delay before MainActivity opens must fall between 1.9 and 3.9 seconds of virtual
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertFalse(welcome.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(welcome.isFinishing());
		nextStarted(welcome, MainActivity.class);
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	/** Answers Allow to what WelcomeActivity asked, as a user would. */
	public static void allow(WelcomeActivity welcome) {
		PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
		// The permissions are granted on the application and the callback is called directly, with
		// the activity's own request code.
		shadowOf(welcome.getApplication()).grantPermissions(asked.requestedPermissions);
		int[] granted = new int[asked.requestedPermissions.length];// PERMISSION_GRANTED is 0
		welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
	}
}
