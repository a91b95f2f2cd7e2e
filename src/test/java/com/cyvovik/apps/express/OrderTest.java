/*
 * Covers order lists, order details, cancelling and rating against ExpressServer. call() runs any
 * ServerApi request with a main-looper Handler and waits for its reply. newUser() uses call() to
 * register, log in and place orders directly. The tests then open the list screens through
 * MainActivity and check what they page in. Rows are scrolled into view before they are read or
 * clicked.
 */
package com.cyvovik.apps.express;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cyvovik.apps.express.activity.*;
import com.cyvovik.apps.express.api.ServerApi;
import com.cyvovik.apps.express.bean.*;

import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ExpressServer;

public class OrderTest extends TestSupport {
	/**
	 * A single slot that the handler in call() writes and that call() polls; it is cleared before
	 * each request, so an older reply is never mistaken for a new one.
	 */
	private final Object[] ans = new Object[1];

	/**
	 * A reply whose obj is null never fills the slot, so call() would time out on it.
	 */
	private Object call(Consumer<Handler> c) {
		ans[0] = null;
		c.accept(new Handler(Looper.getMainLooper(), m -> {
			ans[0] = m.obj;
			return true;
		}));
		waitFor(() -> ans[0] != null);
		return ans[0];
	}

	private static String key() {
		return MainApplication.getInstance().getLoginUser().getKey();
	}

	/** Registers and logs in a new user who has {@code orders} waiting orders with courier 1. */
	private MainActivity newUser(int orders) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The suffix runs from 10000000 to 99999998, so the number is always 139 followed by eight
		// digits, eleven digits in all.
		String phone = "139" + (10000000 + (int) (Math.random() * 89999999));
		call(h -> ServerApi.sendPhoneCode(h, phone, 0));
		// The code that ExpressServer recorded for this phone is used, so the code request above
		// must come first.
		call(h -> ServerApi.register(h, phone, "abc123", ExpressServer.lastCode(phone), "test"));
		login(main, phone, "abc123");
		for (int i = 0; i < orders; i++) {
			call(h -> ServerApi.addOrder(h, key(), 12, "张三", "137", "北京", "李四", "138", "上海", "文件",
					116.4, 39.91, "10:00", "12:00", "1", "1"));
		}
		return main;
	}

	private static <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
		return open(from, from.findViewById(viewId), type);
	}

	private static <T extends Activity> T open(Activity from, View v, Class<T> type) {
		// Idling after the click lets the start request be queued before nextStarted reads it.
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return nextStarted(from, type);
	}

	private static RecyclerView list(Activity a) {
		return a.findViewById(R.id.recycler_view);
	}

	private static int count(Activity a) {
		return ((BaseRecyclerAdapter<?>) list(a).getAdapter()).getAdapterItemCount();
	}

	private static View row(Activity a, int pos) {
		// Off-screen rows have no view holder, so the list is scrolled and laid out first.
		list(a).scrollToPosition(pos);
		shadowOf(Looper.getMainLooper()).idle();
		return list(a).findViewHolderForAdapterPosition(pos).itemView;
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void waitingOrdersPageAndCancelTakesOneOut() {
		MainActivity main = newUser(11);
		QueryOrderActivity waiting = open(main, R.id.daijiedan, QueryOrderActivity.class);
		// Eleven orders arrive as ten on the first page; reaching position 10, one past the loaded
		// rows, must load the eleventh.
		waitFor(() -> count(waiting) == 10);
		row(waiting, 10);
		waitFor(() -> count(waiting) == 11);
		OrderDetailsActivity d = open(waiting, row(waiting, 0), OrderDetailsActivity.class);
		waitFor(() -> text(d.findViewById(R.id.info)).contains("待接单"));
		d.findViewById(R.id.cancelBtn).performClick();
		waitFor(d::isFinishing);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		// Query type 1 must now count 10, which is the eleven created minus the one cancelled.
		assertEquals(10, ((OrderResp) call(h -> ServerApi.queryOrderByUser(h, key(), 1, 1))).getTotal());
		QueryOrderActivity all = open(main, R.id.jijianjilu, QueryOrderActivity.class);
		waitFor(() -> count(all) == 10);
		// The record list shows the cancelled order first.
		assertEquals("已取消", text(row(all, 0).findViewById(R.id.state)));
	}

	@Test
	public void pickupListOpensAcceptedOrderWithoutCancel() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		login(main, DEMO_PHONE, DEMO_PWD);
		QueryOrderActivity pickup = open(main, R.id.daiqujian, QueryOrderActivity.class);
		waitFor(() -> count(pickup) > 0);
		OrderDetailsActivity d = open(pickup, row(pickup, 0), OrderDetailsActivity.class);
		// Waiting for the demo order's number shows that the details have loaded before the
		// buttons are checked.
		waitFor(() -> text(d.findViewById(R.id.info)).contains("1001"));
		assertTrue(text(d.findViewById(R.id.info)).contains("待取件"));
		assertEquals(View.GONE, d.findViewById(R.id.cancelBtn).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.pingjiaLayout).getVisibility());
	}

	@Test
	public void ratingGoesToMyCommentsOnceAndToTheCourier() {
		MainActivity main = newUser(11);
		// The ten orders on page 1 of query type 3 are rated through the API. The first order on
		// page 2 is rated on screen, so ten plus one gives the 11 comments seen below.
		for (OrderBean o : ((OrderResp) call(h -> ServerApi.queryOrderByUser(h, key(), 3, 1))).getRows()) {
			call(h -> ServerApi.addCommentOrder(h, key(), o.getId(), 3, "一般"));
		}
		String id = ((OrderResp) call(h -> ServerApi.queryOrderByUser(h, key(), 3, 2))).getRows().get(0).getId();
		String text = "很好" + System.nanoTime();
		// Each pass opens a fresh details screen for the same order. The first expected toast, the
		// only one that starts with that character, sets zero stars, the second succeeds, and the
		// third must be refused as a repeat.
		for (String toast : new String[] {"请选择评价星级", "评价成功", "该订单已评价"}) {
			OrderDetailsActivity d = Robolectric.buildActivity(OrderDetailsActivity.class,
					new android.content.Intent().putExtra("id", id).putExtra("queryType", 3)).setup().get();
			waitFor(() -> text(d.findViewById(R.id.info)).contains(id));
			((RatingBar) d.findViewById(R.id.ratingBar)).setRating(toast.startsWith("请") ? 0 : 4);
			((EditText) d.findViewById(R.id.content)).setText(text);
			d.findViewById(R.id.pingjiaBtn).performClick();
			waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		}
		main.findViewById(R.id.tab_mine).performClick();
		MyCommentActivity mine = open(main, R.id.wodepinglun, MyCommentActivity.class);
		waitFor(() -> count(mine) == 10);
		// The comment written on screen is the newest, so it must be in row 0.
		assertEquals(text, text(row(mine, 0).findViewById(R.id.content)));
		row(mine, 10);
		waitFor(() -> count(mine) == 11);
		OrderDetailsActivity d = open(mine, row(mine, 0).findViewById(R.id.xiangqing), OrderDetailsActivity.class);
		waitFor(() -> text(d.findViewById(R.id.info)).contains(id));
		assertEquals(View.GONE, d.findViewById(R.id.cancelBtn).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.pingjiaLayout).getVisibility());
		// The same text must also appear first on page 1 of courier 1's comments.
		CommentResp c = (CommentResp) call(h -> ServerApi.queryCommentOfCourier(h, "1", 1));
		assertEquals(text, c.getRows().get(0).getContent());
	}
}
