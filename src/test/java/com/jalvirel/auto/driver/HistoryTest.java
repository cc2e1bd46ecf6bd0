/*
 * Drives the history screen end to end against the seeded backend: a login opens the order list,
 * whose paging, pull-to-refresh and load-more are exercised through footer clicks and synthetic
 * drags, and rows open pick-up or return detail screens whose photos open full size. Some tests
 * stop the backend midway to check the failure toasts and that photo taps then start nothing. Row
 * counts come from the adapter wrapped inside the list's HeaderViewListAdapter, so the header and
 * footer never count.
 */
package com.jalvirel.auto.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvirel.auto.driver.orderform.OrderFormActivity;
import com.jalvirel.auto.driver.orderform.OrderForm_Detail;
import com.jalvirel.auto.driver.orderform.OrderForm_Detail_D;
import com.jalvirel.auto.driver.orderform.OrderForm_Search;
import com.jalvirel.auto.driver.util.StaticUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class HistoryTest extends AppTestBase {

	/**
	 * Taps the home screen's second entry after a fresh login and opens what it starts.
	 */
	static OrderFormActivity openHistory() throws Exception {
		MainActivity main = login();
		click(main, R.id.main_ll_2);
		return follow(main, OrderFormActivity.class);
	}

	/** The number of orders the list holds (header and footer aside), once it has some. */
	static int rows(ListView list) throws InterruptedException {
		// The cast below needs the adapter to be set, which happens only after the first answer
		// arrives.
		waitFor(() -> list.getAdapter() != null);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Lets the list's one-second delay pass, then waits for the answer. */
	static void settle(int expectedRows, ListView list) throws InterruptedException {
		// Advancing the looper's clock by a second runs the list's delayed request; waitFor then
		// lets the reply arrive.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == expectedRows);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void pagesLoadMoreRefreshAndTellTheEnd() throws Exception {
		OrderFormActivity history = openHistory();
		ListView list = (ListView) history.findViewById(R.id.orderform_listview);
		assertEquals(10, rows(list));
		// a load-more that fails asks for the same page at the next try
		server.stop();
		// The wrapped list's last position is the footer, and getView returns that footer view, so
		// performClick runs its load-more listener.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		waitFor(() -> "获取历史订单失败，连接服务器异常".equals(ShadowToast.getTextOfLatestToast()));
		// A fresh server comes back with the seed data, so the next page is still there.
		startServer();
		// the footer: next page appended
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		// Page two adds two orders to the ten already shown.
		settle(12, list);
		// pulling past the end asks for page 3, which is empty
		drag(list, 400, 100);
		// The empty third page still goes through the same one-second delay before its toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		waitFor(() -> "沒有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows(list));
		// pulling the header down reloads page one in place of the list
		drag(list, 100, 600);
		settle(10, list);
		click(history, R.id.title_rl_right);
		follow(history, OrderForm_Search.class);
	}

	private static void drag(ListView list, int fromY, int toY) {
		// Idling first lets pending layout finish so the list's positions are up to date before
		// the touches.
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten equal steps: 400 to 100 moves -30 px each and 100 to 600 moves +50 px each,
			// which the list scales to 16 and 27 px per step.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
					fromY + (toY - fromY) * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void pickupDetailShowsItsPhotosAndOpensOneLarge() throws Exception {
		OrderFormActivity history = openHistory();
		ListView list = (ListView) history.findViewById(R.id.orderform_listview);
		rows(list);
		list.performItemClick(null, 2, 2); // newest first: 106 (return, today), 113 (pick-up)
		OrderForm_Detail detail = follow(history, OrderForm_Detail.class);
		assertEquals("DD1013", text(detail, R.id.orderform_detail_tv_1));
		assertEquals("接车地址：", text(detail, R.id.orderform_detail_tv_5_1));
		assertEquals(View.GONE, detail.findViewById(R.id.orderform_detail_ll_huan).getVisibility());
		shownWidth(detail, R.id.orderform_detail_iv_7);
		click(detail, R.id.orderform_detail_iv_4);
		OrderForm_Detail_D large = follow(detail, OrderForm_Detail_D.class);
		assertEquals(StaticUtil.IMAGEURL + "/upload/seed.jpg", large.getIntent().getStringExtra("Bean"));
		// The full-size view decodes the served picture at 240 px wide.
		assertEquals(240, shownWidth(large, R.id.iv));
	}

	@Test
	public void photoTapsOpenNothingWhenTheDetailFailedToLoad() throws Exception {
		OrderFormActivity history = openHistory();
		ListView list = (ListView) history.findViewById(R.id.orderform_listview);
		rows(list);
		// With no server, every detail request fails and the photo URLs stay unset.
		server.stop();
		// row 2 a pick-up, row 1 a return; each with a shared photo and one of its own type
		int[][] taps = { { 2, R.id.orderform_detail_iv_1, R.id.orderform_detail_iv_4 },
				{ 1, R.id.orderform_detail_iv_1, R.id.orderform_detail_iv_8 } };
		String[] failures = { "获取接车订单详情失败，连接服务器异常", "获取还车订单详情失败，连接服务器异常" };
		for (int i = 0; i < taps.length; i++) {
			list.performItemClick(null, taps[i][0], taps[i][0]);
			OrderForm_Detail detail = follow(history, OrderForm_Detail.class);
			String failure = failures[i];
			waitFor(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
			click(detail, taps[i][1]);
			click(detail, taps[i][2]);
			// No activity was started by either tap.
			assertNull(shadowOf(detail).getNextStartedActivity());
		}
		// Restarting leaves a running server for the @After stop.
		startServer();
	}

	@Test
	public void returnDetailShowsPickupPapersAndReturnPhotos() throws Exception {
		OrderFormActivity history = openHistory();
		ListView list = (ListView) history.findViewById(R.id.orderform_listview);
		rows(list);
		// Position 1 is the newest order, a return, right after the header.
		list.performItemClick(null, 1, 1);
		OrderForm_Detail detail = follow(history, OrderForm_Detail.class);
		assertEquals("DD1006", text(detail, R.id.orderform_detail_tv_1));
		assertEquals("还车地址：", text(detail, R.id.orderform_detail_tv_5_1));
		assertEquals(View.GONE, detail.findViewById(R.id.orderform_detail_ll_jie).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.orderform_detail_ll_jiao).getVisibility());
		shownWidth(detail, R.id.orderform_detail_iv_1);
		// Both the pick-up's document photo and the return's own photo load on a return's detail.
		shownWidth(detail, R.id.orderform_detail_iv_12);
		click(detail, R.id.orderform_detail_iv_12);
		follow(detail, OrderForm_Detail_D.class);
	}
}
