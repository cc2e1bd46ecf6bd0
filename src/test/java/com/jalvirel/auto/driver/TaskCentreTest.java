/*
 * Checks the task centre. Its two tabs control a pager over today's orders and all orders. Its
 * rows show each order's type and state and open the matching pick-up or return detail screen. The
 * lists fill from the test server, so each test first waits for an adapter.
 */
package com.jalvirel.auto.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvirel.auto.driver.orderreceiving.OrderReceivingActivity;
import com.jalvirel.auto.driver.orderreceiving.OrderReceivingInfoActivity;
import com.jalvirel.auto.driver.orderreceiving.OrderReceivingInfoHuanActivity;

import org.junit.Test;

public class TaskCentreTest extends AppTestBase {

	/**
	 * Builds a fresh row view at position, with no view to reuse, and reads one of its text
	 * fields.
	 */
	private static String row(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void tabsSwitchPagesAndListsShowTodayAndAllOrders() throws Exception {
		OrderReceivingActivity centre = openCentre();
		ViewPager pager = (ViewPager) centre.findViewById(R.id.orderreceiving_viewPager);
		ListView today = (ListView) centre.findViewById(R.id.a_lv);
		ListView all = (ListView) centre.findViewById(R.id.b_lv);
		waitFor(() -> today.getAdapter() != null && all.getAdapter() != null);
		// Today holds 4 of the 5 orders.
		assertEquals(4, today.getAdapter().getCount());
		assertEquals(5, all.getAdapter().getCount());
		click(centre, R.id.orderreceiving_rl_2);
		assertEquals(1, pager.getCurrentItem());
		TextView tab1 = (TextView) centre.findViewById(R.id.orderreceiving_frag_tv1);
		TextView tab2 = (TextView) centre.findViewById(R.id.orderreceiving_frag_tv2);
		int blue = centre.getResources().getColor(R.color.orderreceiving_blue);
		assertEquals(blue, tab2.getCurrentTextColor());
		// The inactive tab's indicator is hidden but keeps its space (INVISIBLE, not GONE).
		assertEquals(View.INVISIBLE, centre.findViewById(R.id.orderreceiving_frag_iv1).getVisibility());
		// Setting the page directly, as a swipe does, must also move the tab colour and indicator,
		// so the tabs follow page changes and not only clicks.
		pager.setCurrentItem(0); // a swipe back
		assertEquals(blue, tab1.getCurrentTextColor());
		assertEquals(View.VISIBLE, centre.findViewById(R.id.orderreceiving_frag_iv1).getVisibility());
	}

	@Test
	public void rowsShowTypeAndStateAndOpenTheMatchingDetail() throws Exception {
		OrderReceivingActivity centre = openCentre();
		ListView today = (ListView) centre.findViewById(R.id.a_lv);
		waitFor(() -> today.getAdapter() != null);
		// today: 101 pick-up new, 102 pick-up accepted, 103 return new, 106 return done
		String[][] expected = { { "接车", "未接单" }, { "接车", "已接单" }, { "还车", "未接单" }, { "还车", "已完成" } };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], row(today, i, R.id.orderreceiving_item_tv_1));
			assertEquals(expected[i][1], row(today, i, R.id.orderreceiving_item_tv_4));
		}
		today.performItemClick(null, 0, 0);
		follow(centre, OrderReceivingInfoActivity.class);
		today.performItemClick(null, 2, 2);
		follow(centre, OrderReceivingInfoHuanActivity.class);
		today.performItemClick(null, 3, 3); // a done return opens nothing
		// follow has taken the earlier intents, so any intent here could only come from the done
		// row.
		assertNull(shadowOf((Activity) centre).getNextStartedActivity());
	}
}
