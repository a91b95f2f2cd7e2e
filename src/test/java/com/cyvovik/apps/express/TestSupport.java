/*
 * Sets up every app test under Robolectric: ExpressServer starts once per test class, and before
 * each test the logged-in user and every fragment singleton are cleared. waitFor alternates
 * main-looper idling with short sleeps, because xUtils replies arrive from other threads. login
 * and nextStarted build on it to log in through LoginUtil and to turn a queued intent into a
 * running activity.
 */
package com.cyvovik.apps.express;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.geekapp.utils.MD5;

import com.cyvovik.apps.express.activity.BaseActivity;
import com.cyvovik.apps.express.fragment.ExpressInquiryFragment;
import com.cyvovik.apps.express.fragment.HomeFragment;
import com.cyvovik.apps.express.fragment.ListDisplayCourierFragment;
import com.cyvovik.apps.express.fragment.MapCourierFragment;
import com.cyvovik.apps.express.fragment.MineFragment;
import com.cyvovik.apps.express.utils.LoginUtil;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ExpressServer;

/** Base of the app's tests: the server stand-in, a fresh app state, and waiting for xUtils answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
	/**
	 * Credentials of the demo account that ExpressServer accepts; many tests log in with them.
	 */
	public static final String DEMO_PHONE = "13800000000";
	public static final String DEMO_PWD = "123456";

	@BeforeClass
	public static void startServer() {
		ExpressServer.start();
	}

	@Before
	public void resetApp() throws Exception {
		// Only static fields whose type is the fragment class itself are cleared, and set(null,
		// null) needs them to be static. Clearing them keeps a fragment object from carrying over
		// from an earlier test.
		MainApplication.setUser(null);
		for (Class<?> c : new Class<?>[] { HomeFragment.class, ExpressInquiryFragment.class, MineFragment.class,
				ListDisplayCourierFragment.class, MapCourierFragment.class }) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {// the fragment's singleton
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/** Runs the main looper until the condition holds (answers arrive on xUtils' own threads). */
	public static void waitFor(BooleanSupplier condition) {
		// The limit is ten seconds of wall-clock time. The looper is idled before each check, so
		// even a condition that already holds gets one idle, and the 20 ms sleep gives reply
		// threads time to post.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Logs in through the app's own LoginUtil, as LoginActivity does. */
	public static void login(BaseActivity act, String name, String pwd) {
		// The password is MD5-hashed before LoginUtil gets it, and waitFor fails if no login
		// happens within its limit.
		new LoginUtil().login(act, name, MD5.Md5(pwd), false, false);
		waitFor(MainApplication::isLogin);
	}

	public static <T extends Activity> T nextStarted(Activity from, Class<T> type) {
		android.content.Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
		// The activity is built from the captured intent itself, so its extras reach the new
		// activity.
		return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
	}
}
