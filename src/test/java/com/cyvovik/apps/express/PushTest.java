/*
 * Checks that login turns push on and that ExpressServer stores the push ids for the demo phone.
 * Messages sent through PushManager must be listed newest first. Tapping a notification opens the
 * records screen, and leaving it goes to WelcomeActivity unless the main-page flag is set. Each
 * step idles the main looper before reading views or the started-activity queue.
 */
package com.cyvovik.apps.express;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.cyvovik.apps.express.activity.MainActivity;
import com.cyvovik.apps.express.activity.PushMsgRecordActivity;
import com.cyvovik.apps.express.activity.WelcomeActivity;
import com.cyvovik.apps.express.common.Contents;
import com.cyvovik.apps.express.push.PushHandle;

import cn.geekapp.utils.PreferenceUtils;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ExpressServer;

public class PushTest extends TestSupport {
	Application app = RuntimeEnvironment.getApplication();

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	String text(RecyclerView rv, int i, int id) {
		// findViewByPosition gives a view only for rows that have been laid out, so callers idle
		// first.
		return ((TextView) rv.getLayoutManager().findViewByPosition(i).findViewById(id)).getText().toString();
	}

	@Test
	public void loginStartsPushAndServerHoldsIds() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		login(main, DEMO_PHONE, DEMO_PWD);
		assertTrue(PushManager.isPushEnabled(app));
		waitFor(() -> {
			Map<String, String> held = ExpressServer.pushIds(DEMO_PHONE);
			// Both ids must be non-empty, which shows that the app reported them to ExpressServer
			// after login.
			return held != null && !TextUtils.isEmpty(held.get("pushuserid")) && !TextUtils.isEmpty(held.get("pushchannelid"));
		});
	}

	@Test
	public void messagesShowInMyMessagesNewestFirst() {
		// Push is enabled first, and an idle follows each send, so the two records are saved in a
		// known order.
		PushHandle.startOrStopPush(app);
		PushManager.sendMessage(app, "您的快递已揽收", null);
		idle();
		PushManager.sendMessage(app, "您的快递已签收", null);
		idle();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.wodexiaoxi).performClick();
		PushMsgRecordActivity records = nextStarted(main, PushMsgRecordActivity.class);
		RecyclerView rv = records.findViewById(R.id.recycler_view);
		idle();
		assertEquals(2, rv.getAdapter().getItemCount());
		assertEquals("您的快递已签收", text(rv, 0, R.id.content));
		assertEquals("您的快递已揽收", text(rv, 1, R.id.content));
		// Only the shape of the time is checked (four-digit year, then month, day, hour and
		// minute), because the value depends on the clock.
		assertTrue(text(rv, 0, R.id.time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
	}

	@Test
	public void tappedNotificationOpensRecordsThenWelcome() {
		PushManager.clickNotification(app, "快递通知", "您的快递已签收", null);
		idle();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(PushMsgRecordActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("true", intent.getStringExtra("backToWelcomePage"));
		// The start comes from the application context, so the NEW_TASK flag is required.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		PushMsgRecordActivity records = Robolectric.buildActivity(PushMsgRecordActivity.class, intent).setup().get();
		records.finish();
		// With the main-page flag unset, finishing the records screen must open WelcomeActivity.
		assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		PreferenceUtils.setPrefBoolean(app, Contents.KEY_MAIN_PAGE_IS_ACTIVE, true);
		Robolectric.buildActivity(PushMsgRecordActivity.class, intent).setup().get().finish();
		// With the flag set to true, finishing opens nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
