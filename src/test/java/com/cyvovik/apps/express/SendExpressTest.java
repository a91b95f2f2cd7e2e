/*
 * Fills in the send-express form step by step and checks that the saved order carries every
 * choice. The steps cover the location saved at start, two addresses, an appointment slot, a
 * courier from a paged list and two companies. The helpers next, req, open, count, row, text and
 * back come from AddressTest through the static import. Pickers are either fed results directly or
 * driven and then closed back to the form.
 */
package com.cyvovik.apps.express;

import static android.app.Activity.RESULT_OK;
import static android.location.LocationManager.GPS_PROVIDER;
import static com.cyvovik.apps.express.AddressTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import cn.geekapp.utils.PreferenceUtils;

import com.cyvovik.apps.express.activity.*;
import com.cyvovik.apps.express.api.ServerApi;
import com.cyvovik.apps.express.bean.*;

import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SendExpressTest extends TestSupport {
	private void pickAddress(Activity form, int view, String name) {
		form.findViewById(view).performClick();
		// The address list must be opened in selection mode. Its result is then delivered with
		// AddressTest's request code instead of by driving the list.
		assertTrue(next(form, UserAddressActivity.class).getBooleanExtra("mIsSelAddress", false));
		UserAddressBean a = new UserAddressBean();
		a.setName(name);
		a.setPhone("13900000009");
		a.setArea("北京");
		a.setAddress(name + "家");
		shadowOf(form).callOnActivityResult(req, RESULT_OK, new Intent().putExtra("bean", a));
	}

	private static String submit(Activity form, String goods) {
		((TextView) form.findViewById(R.id.goods_type)).setText(goods);
		((TextView) form.findViewById(R.id.price)).setText("12.5");
		form.findViewById(R.id.submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Idling first lets the submit handler post its toast before it is read.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void orderFormSendsEverythingPicked() {
		Context ctx = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(GPS_PROVIDER);
		here.setLatitude(39.91);
		here.setLongitude(116.4);
		shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true);
		// With GPS on and a known fix, WelcomeActivity saves both coordinates as preference
		// strings.
		shadowOf(lm).setLastKnownLocation(GPS_PROVIDER, here);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertEquals("39.91,116.4", PreferenceUtils.getPrefString(ctx, "Latitude", "") + "," + PreferenceUtils.getPrefString(ctx, "Longitude", ""));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		login(main, DEMO_PHONE, DEMO_PWD);
		main.findViewById(R.id.jikuaidi).performClick();
		SendExpressActivity form = open(main, SendExpressActivity.class);
		pickAddress(form, R.id.sender, "张三");
		pickAddress(form, R.id.receiver, "李四");
		assertEquals("李四 13900000009\n北京李四家", text(form, R.id.receiver));

		form.findViewById(R.id.time).performClick();
		AppointmentActivity slots = open(form, AppointmentActivity.class);
		// The loop counts today's slots whose end hour is not before now plus two hours. At 08:00
		// all five count, so today is 5, last is 10 and there are 11 rows: the quick-pickup row,
		// five for today and five for tomorrow. At 17:00 none count, so last is 4 and only
		// tomorrow's five rows remain.
		int today = 0;
		for (int end : new int[] { 11, 13, 15, 17, 18 })
			today += LocalDate.now().atTime(end, 0).isBefore(LocalDateTime.now().plusHours(2)) ? 0 : 1;
		int last = (today > 0 ? today + 1 : 0) + 4;
		assertEquals(last + 1, count(slots));
		if (today > 0)
			assertEquals(" 2小时内快速上门", text(row(slots, 0), R.id.mPeriod));
		// Tomorrow's slots run from last-4 to last, so the first of them is the morning slot.
		assertEquals("明天 09:00-11:00", text(row(slots, last - 4), R.id.mPeriod));
		// The last row is tomorrow's final slot, which is the time the order check expects.
		row(slots, last).performClick();
		shadowOf(slots).clickMenuItem(R.id.action_save);
		back(form, slots);
		assertEquals("明天 17:00-18:00", text(form, R.id.time));

		form.findViewById(R.id.courier).performClick();
		CourierListStyleActivity couriers = open(form, CourierListStyleActivity.class);
		waitFor(() -> count(couriers) >= 10);
		String near = "";
		// Rows 0, 3, 5 and 9 sample each way the distance is written, from the under-500-metre
		// form to whole kilometres.
		for (int i : new int[] { 0, 3, 5, 9 }) {
			near += text(row(couriers, i), R.id.ciurier_name) + text(row(couriers, i), R.id.ciurier_juli) + " ";
		}
		assertEquals("王师傅<500米 刘师傅<1千米 杨师傅1.5千米 吴师傅9.0千米 ", near);
		row(couriers, count(couriers));// the list's end: page 2 follows page 1
		waitFor(() -> count(couriers) == 12);
		assertEquals("孙师傅", text(row(couriers, 11), R.id.ciurier_name));
		// Row 1 is the courier whose id 2 appears in the saved order.
		row(couriers, 1).performClick();
		back(form, couriers);

		form.findViewById(R.id.company).performClick();
		Intent multiple = next(form, QueryCourierCompanyActivity.class);
		assertTrue(multiple.getBooleanExtra("mIsMultipleSel", false));
		QueryCourierCompanyActivity companies = Robolectric.buildActivity(QueryCourierCompanyActivity.class, multiple).setup().get();
		waitFor(() -> count(companies) == 4);
		// Ticking rows 0 and 2 must give both names, joined by a comma in list order.
		row(companies, 0).findViewById(R.id.mCheckBox).performClick();
		row(companies, 2).findViewById(R.id.mCheckBox).performClick();
		shadowOf(companies).clickMenuItem(R.id.action_save);
		back(form, companies);
		assertEquals("顺丰速运,中通快递", text(form, R.id.company));

		String goods = "书" + System.nanoTime();
		submit(form, goods);
		waitFor(form::isFinishing);
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
		Object[] got = new Object[1];
		// The handler stores the reply and returns true only when it is non-null.
		ServerApi.queryOrderByUser(new Handler(Looper.getMainLooper(), m -> (got[0] = m.obj) != null),
				MainApplication.getLoginUser().getKey(), 1, 1);
		waitFor(() -> got[0] != null);
		OrderBean o = ((OrderResp) got[0]).getRows().get(0);
		// The appointment is tomorrow's date plus the start of the chosen slot, and the
		// coordinates are the ones saved at start.
		assertEquals(goods + " 12.5 张三北京张三家 李四北京李四家 2 " + LocalDate.now().plusDays(1) + " 17:00 39.91,116.4 待接单",
				o.getGoods_type() + " " + o.getPrice() + " " + o.getSend_username() + o.getSend_useraddress() + " "
						+ o.getTo_username() + o.getTo_useraddress() + " " + o.getCourierid() + " " + o.getAppointment_time()
						+ " " + o.getLatitude() + "," + o.getLongitude() + " " + o.getState_desc());
	}

	@Test
	public void companyPickerSingleModeReturnsTheTappedOne() {
		// Without the multiple-select extra, tapping a row must end with RESULT_OK and that row's
		// bean.
		QueryCourierCompanyActivity a = Robolectric.buildActivity(QueryCourierCompanyActivity.class).setup().get();
		waitFor(() -> count(a) == 4);
		row(a, 1).performClick();
		assertEquals(RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("圆通速递", ((CourierCompanyBean) shadowOf(a).getResultIntent().getSerializableExtra("bean")).getName());
	}

	@Test
	public void formRefusesMissingReceiver() {
		// No user is logged in and no receiver is picked, so submit must stop at the receiver
		// check and leave the form open.
		SendExpressActivity form = Robolectric.buildActivity(SendExpressActivity.class).setup().get();
		pickAddress(form, R.id.sender, "张三");
		assertEquals("请选择收件人", submit(form, "文件"));
		assertFalse(form.isFinishing());
	}
}
