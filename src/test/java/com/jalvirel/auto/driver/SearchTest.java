/*
 * Checks the history search screen, reached from the history list's title button. It covers each
 * of the six range chips, searching by order number, loading the next page of results and opening
 * one, and the message for no match. Result counts come from HistoryTest.rows on the result list.
 */
package com.jalvirel.auto.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvirel.auto.driver.orderform.OrderFormActivity;
import com.jalvirel.auto.driver.orderform.OrderForm_Detail;
import com.jalvirel.auto.driver.orderform.OrderForm_Search;
import com.jalvirel.auto.driver.orderform.OrderForm_Search_Result;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTestBase {
	private static final int[] CHIPS = { R.id.search_tv_1, R.id.search_tv_2, R.id.search_tv_3, R.id.search_tv_4,
			R.id.search_tv_5, R.id.search_tv_6 };

	private static OrderForm_Search openSearch() throws Exception {
		OrderFormActivity history = HistoryTest.openHistory();
		click(history, R.id.title_rl_right);
		return follow(history, OrderForm_Search.class);
	}

	@Test
	public void eachRangeChipFindsTheOrdersInItsRange() throws Exception {
		OrderForm_Search search = openSearch();
		// done orders lie 0, 1, 3, 5, 10, 20, 40, 70, 120, 200, 300 and 500 days back
		int[] found = { 4, 6, 8, 9, 10, 10 };
		for (int i = 0; i < CHIPS.length; i++) {
			click(search, CHIPS[i]);
			int selected = search.getResources().getColor(R.color.search_white);
			for (int chip : CHIPS) {
				// Exactly the clicked chip takes the selected colour.
				assertEquals(chip == CHIPS[i], ((TextView) search.findViewById(chip)).getCurrentTextColor() == selected);
			}
			click(search, R.id.search_iv_demand);
			OrderForm_Search_Result result = follow(search, OrderForm_Search_Result.class);
			assertEquals("chip " + (i + 1), found[i],
					HistoryTest.rows((ListView) result.findViewById(R.id.orderform_searvh_result_listview)));
		}
	}

	@Test
	public void resultPagesByOrderNumberAndTellsWhenNothingMatches() throws Exception {
		OrderForm_Search search = openSearch();
		click(search, R.id.search_tv_5);
		click(search, R.id.search_iv_demand);
		OrderForm_Search_Result result = follow(search, OrderForm_Search_Result.class);
		ListView list = (ListView) result.findViewById(R.id.orderform_searvh_result_listview);
		assertEquals(10, HistoryTest.rows(list));
		// The last view in the adapter asks for the next page, and the row at position 11 then
		// opens DD1015.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		HistoryTest.settle(11, list);
		list.performItemClick(null, 11, 11);
		OrderForm_Detail detail = follow(result, OrderForm_Detail.class);
		assertEquals("DD1015", HistoryTest.text(detail, R.id.orderform_detail_tv_1));

		((EditText) search.findViewById(R.id.search_et_content)).setText("DD1009");
		click(search, R.id.search_iv_demand);
		result = follow(search, OrderForm_Search_Result.class);
		assertEquals(1, HistoryTest.rows((ListView) result.findViewById(R.id.orderform_searvh_result_listview)));

		((EditText) search.findViewById(R.id.search_et_content)).setText("XX");
		click(search, R.id.search_iv_demand);
		result = follow(search, OrderForm_Search_Result.class);
		// A query that matches nothing gives a no-more-data toast and leaves the list without an
		// adapter.
		waitFor(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(((ListView) result.findViewById(R.id.orderform_searvh_result_listview)).getAdapter());
	}
}
