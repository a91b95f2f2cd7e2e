/*
 * Robolectric tests of the address screens against the ExpressServer. Helpers follow the
 * startActivityForResult chain by hand: next checks the started class and records its request code
 * in req, open builds that activity from its intent, and back hands the finished activity's result
 * to the caller under the same code. The main test registers and logs in a fresh user, then adds,
 * edits and deletes addresses, and picks one in selection mode; the second checks the form's
 * refusals.
 */
package com.cyvovik.apps.express;

import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cyvovik.apps.express.activity.*;
import com.cyvovik.apps.express.api.ServerApi;
import com.cyvovik.apps.express.bean.UserAddressBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ExpressServer;

public class AddressTest extends TestSupport {
	/**
	 * Shared between next and back, so back must follow the open it belongs to before the next
	 * activity is started.
	 */
	static int req;

	static Intent next(Activity from, Class<?> c) {
		IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(c.getName(), r.intent.getComponent().getClassName());
		req = r.requestCode;
		return r.intent;
	}

	static <T extends Activity> T open(Activity from, Class<T> c) {
		// Built from the very Intent the caller started, so extras such as the edited bean arrive
		// as in the app.
		return Robolectric.buildActivity(c, next(from, c)).setup().get();
	}

	/** Hands what the picker set on finishing back to from. */
	static void back(Activity from, Activity picker) {
		assertTrue(picker.isFinishing());
		// Passes the picker's result code and data under the recorded request code, as the system
		// would on return.
		shadowOf(from).callOnActivityResult(req, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	static int count(Activity a) {
		// getAdapterItemCount counts only address rows, not the adapter's other views.
		return ((BaseRecyclerAdapter<?>) ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter()).getAdapterItemCount();
	}

	static View row(Activity a, int pos) {
		RecyclerView rv = a.findViewById(R.id.recycler_view);
		rv.scrollToPosition(pos);
		shadowOf(getMainLooper()).idle();
		// Scrolling and idling first makes sure the row is laid out; otherwise there is no holder
		// and this throws NullPointerException.
		return rv.findViewHolderForAdapterPosition(pos).itemView;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static void fill(Activity e, String name, String phone) {
		((TextView) e.findViewById(R.id.name)).setText(name);
		((TextView) e.findViewById(R.id.phone)).setText(phone);
		((TextView) e.findViewById(R.id.area)).setText("东城区");
		((TextView) e.findViewById(R.id.address)).setText(name + "家");
		// Saving goes through the options menu item, as a user would; the click's queued work is
		// then run by idling the looper.
		shadowOf(e).clickMenuItem(R.id.action_save);
		shadowOf(getMainLooper()).idle();
	}

	private static void save(Activity list, String name) {
		Activity e = open(list, UserAddressAddEditActivity.class);
		fill(e, name, "13900000001");
		// The editor closes only after the server confirms the save.
		waitFor(e::isFinishing);
		back(list, e);
	}

	@Test
	public void addEditDeleteAndPick() {
		// "139" plus 10000000 up to 99999998, so always 8 more digits; e.g. 0 gives "13910000000".
		String phone = "139" + (10000000 + (int) (Math.random() * 89999999));
		Object[] got = new Object[1];
		// Each reply's obj is stored in got[0]; it is cleared between calls so the second wait
		// sees only the register reply.
		Handler h = new Handler(getMainLooper(), m -> (got[0] = m.obj) != null);
		ServerApi.sendPhoneCode(h, phone, 0);
		waitFor(() -> got[0] != null);
		got[0] = null;
		ServerApi.register(h, phone, "123456", ExpressServer.lastCode(phone), "test");
		waitFor(() -> got[0] != null);
		// Logs in the new user so the list below holds only this test's addresses.
		login(Robolectric.buildActivity(UserAddressAddEditActivity.class).setup().get(), phone, "123456");

		UserAddressActivity list = Robolectric.buildActivity(UserAddressActivity.class).setup().get();
		// Each add starts the editor for a result, which save then opens, fills and returns.
		shadowOf(list).clickMenuItem(R.id.action_add);
		save(list, "张三");
		shadowOf(list).clickMenuItem(R.id.action_add);
		save(list, "李四");
		waitFor(() -> count(list) == 2);
		// Edit on row 0 opens the editor with that bean; the count of 1 after a single delete
		// below shows the edit replaced the entry rather than adding one.
		row(list, 0).findViewById(R.id.edit).performClick();
		save(list, "张三丰");
		waitFor(() -> text(row(list, 0), R.id.name).equals("张三丰"));
		// Delete sends the request at once, with no confirmation step.
		row(list, 1).findViewById(R.id.del).performClick();
		waitFor(() -> count(list) == 1);
		View only = row(list, 0);
		// The address line is area then address with no separator: "东城区" + "张三丰家".
		assertEquals("张三丰 13900000001 东城区张三丰家", text(only, R.id.name) + " " + text(only, R.id.phone) + " " + text(only, R.id.address));

		// mIsSelAddress turns the list into a picker: a row tap finishes it with RESULT_OK and the
		// chosen bean.
		Intent pick = new Intent(list, UserAddressActivity.class).putExtra("mIsSelAddress", true);
		UserAddressActivity sel = Robolectric.buildActivity(UserAddressActivity.class, pick).setup().get();
		waitFor(() -> count(sel) == 1);
		row(sel, 0).performClick();
		assertEquals(RESULT_OK, shadowOf(sel).getResultCode());
		assertEquals("张三丰", ((UserAddressBean) shadowOf(sel).getResultIntent().getSerializableExtra("bean")).getName());
	}

	@Test
	public void formRefusesEmptyNameAndBadPhone() {
		UserAddressAddEditActivity e = Robolectric.buildActivity(UserAddressAddEditActivity.class).setup().get();
		// An empty name is refused with a toast before anything is sent.
		fill(e, "", "13900000001");
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		// A 10-digit phone is refused; after both refusals the editor stays open.
		fill(e, "王五", "1390000000");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		assertFalse(e.isFinishing());
	}
}
