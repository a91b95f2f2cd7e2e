/*
 * Drives the Inquiry tab of a freshly built MainActivity: each test types a tracking number, waits
 * until the company label shows the expected name, then presses the query, company or scan
 * control. Each activity that a click starts is taken from the shadow queue with nextStarted and
 * checked or driven in turn. Clicks idle the main looper so posted work runs before asserting, and
 * server answers are polled with waitFor.
 */
package com.cyvovik.apps.express;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cyvovik.apps.express.activity.*;
import com.cyvovik.apps.express.bean.CourierCompanyBean;
import com.liang.scancode.CommonScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InquiryTest extends TestSupport {
	private MainActivity main;

	@Before
	public void openMain() {
		// setup() runs create, start and resume, so the views that the tests look up already
		// exist.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private TextView view(int id) {
		return main.findViewById(id);
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		// Idling here lets handlers and toasts posted by the click run before the next step reads
		// them.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the number on the Inquiry tab (again until the companies have loaded). */
	private void type(String number, String company) {
		click(R.id.tab_inquire);
		// The number is set again on every poll, and the label is compared each round; if the
		// label never matches, waitFor fails after its ten-second limit.
		waitFor(() -> {
			view(R.id.tracking_number).setText(number);
			return view(R.id.xuanzekuaidigongsi).getText().toString().equals(company);
		});
	}

	@Test
	public void typedNumberPicksCompanyAndQueryShowsSteps() {
		type("SF123456789012", "顺丰速运");
		click(R.id.chaxun);
		QueryExpressActivity q = nextStarted(main, QueryExpressActivity.class);
		RecyclerView rv = q.findViewById(R.id.recycler_view);
		// The step list fills asynchronously, and this number is expected to give exactly five
		// steps. The extra idle lets the RecyclerView lay out its rows so that position 0 has a
		// view holder.
		waitFor(() -> ((BaseRecyclerAdapter<?>) rv.getAdapter()).getAdapterItemCount() == 5);
		idle();
		TextView first = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.context);
		assertTrue(first.getText().toString().startsWith("已签收"));
	}

	@Test
	public void pickedCompanyReplacesMatchedOneAndUnknownNumberIsSaid() {
		type("731234567890", "中通快递");
		// The company picker is not driven; its result is handed straight back to main using the
		// intent it started with, so the request code matches.
		click(R.id.xuanzekuaidigongsiLayout);
		CourierCompanyBean yt = new CourierCompanyBean();
		yt.setId("2");
		yt.setName("圆通速递");
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("bean", yt));
		idle();
		assertEquals("圆通速递", view(R.id.xuanzekuaidigongsi).getText().toString());
		click(R.id.chaxun);
		// The query screen still opens, and the refusal arrives later as a toast, so it is polled
		// for.
		nextStarted(main, QueryExpressActivity.class);
		waitFor(() -> "暂无此单号快递信息！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void scannedCodeLandsInNumberField() {
		type("SF123456789012", "顺丰速运");
		click(R.id.shaoyishao);
		CommonScanActivity scan = nextStarted(main, CommonScanActivity.class);
		// The scanner's content root is used by child position: child 0 takes the code text and
		// clicking child 1 sets the result.
		ViewGroup root = (ViewGroup) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
		((TextView) root.getChildAt(0)).setText("EA123456789CN");
		root.getChildAt(1).performClick();
		// The scanner's own intent, result code and result intent are passed back, so main
		// receives the request code it used.
		shadowOf(main).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		idle();
		assertEquals("EA123456789CN", view(R.id.tracking_number).getText().toString());
		// The company label is expected to follow the scanned number, not the company typed before
		// it.
		assertEquals("EMS", view(R.id.xuanzekuaidigongsi).getText().toString());
	}

	@Test
	public void emptyNumberOrNoCompanyIsRefused() {
		click(R.id.tab_inquire);
		click(R.id.chaxun);
		assertEquals("快递单号不能为空！", ShadowToast.getTextOfLatestToast());
		view(R.id.tracking_number).setText("12345");
		click(R.id.chaxun);
		assertEquals("请选择快递公司！", ShadowToast.getTextOfLatestToast());
		// Neither refused query may have queued an activity start.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
