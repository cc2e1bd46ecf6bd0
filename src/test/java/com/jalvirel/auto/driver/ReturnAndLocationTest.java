/*
 * Follows a return order (103) from today's list through accept, five photos and finish to the
 * closing summary screen. It also checks the position uploads that an accepted order starts.
 * Positions come in through the LocationManager shadow via feed, which the location client relays
 * to the app. The test server's track for each order lists what was uploaded.
 */
package com.jalvirel.auto.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.jalvirel.auto.driver.orderreceiving.OrderReceivingInfoActivity;
import com.jalvirel.auto.driver.orderreceiving.OrderReceivingInfoHuanActivity;
import com.jalvirel.auto.driver.orderreceiving.OrderReceivingInfoHuanWinActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import backend.BackendServer;

public class ReturnAndLocationTest extends AppTestBase {
	/**
	 * The five return photo slots, whose ids carry on from the pick-up's seven.
	 */
	private static final int[] SLOTS = { R.id.orderreceiving_info_huan_iv_8, R.id.orderreceiving_info_huan_iv_9,
			R.id.orderreceiving_info_huan_iv_10, R.id.orderreceiving_info_huan_iv_11, R.id.orderreceiving_info_huan_iv_12 };

	@Test
	public void returnShowsPickupPhotosThenAcceptFivePhotosAndFinish() throws Exception {
		// Row 2 of today's list is order 103, a new return.
		OrderReceivingInfoHuanActivity huan = openTodayOrder(2, OrderReceivingInfoHuanActivity.class);
		assertEquals(240, shownWidth(huan, R.id.orderreceiving_info_huan_iv_1)); // the pick-up's photo
		click(huan, R.id.orderreceiving_info_huan_tv_jie);
		View photos = huan.findViewById(R.id.orderreceiving_info_huan_ll);
		waitFor(() -> photos.getVisibility() == View.VISIBLE);
		// Unlike a pick-up, accepting a return hides its button, and finishing uses a separate
		// view.
		assertEquals(View.GONE, huan.findViewById(R.id.orderreceiving_info_huan_tv_jie).getVisibility());
		assertEquals(1, server.orders.get(103).state);
		for (int slot : SLOTS) {
			pickPhoto(huan, slot);
			shownWidth(huan, slot);
		}
		click(huan, R.id.orderreceiving_info_huan_tv_wan);
		waitFor(huan::isFinishing);
		BackendServer.Order order = server.orders.get(103);
		assertEquals(2, order.state);
		assertEquals(5, order.photos.size());
		// Finishing opens the summary screen, which repeats the order's number and car model.
		OrderReceivingInfoHuanWinActivity win = follow(huan, OrderReceivingInfoHuanWinActivity.class);
		assertEquals("DD1003", ((TextView) win.findViewById(R.id.orderreceiving_info_huan_win_tv_1)).getText().toString());
		assertEquals("本田雅阁", ((TextView) win.findViewById(R.id.orderreceiving_info_huan_win_tv_6)).getText().toString());
		click(win, R.id.orderreceiving_info_huan_win_tv);
		assertEquals(true, win.isFinishing());
	}

	@Test
	public void afterAcceptTheFirstPositionAndThoseAtLeast100mFromTheLastUploadAreUploaded() throws Exception {
		OrderReceivingInfoActivity info = openTodayOrder(0, OrderReceivingInfoActivity.class);
		TextView jie = (TextView) info.findViewById(R.id.orderreceiving_info_tv_jie);
		jie.performClick();
		waitFor(() -> jie.getText().toString().equals("提交资料"));
		BackendServer.Order order = server.orders.get(101);
		// The first fix after accept has no earlier upload to measure from, so it is sent.
		feed(22.5400, 114.0500);
		waitFor(() -> order.track.size() == 1);
		feed(22.5404, 114.0500); // about 44 m from the first
		feed(22.5410, 114.0500); // about 111 m from the first
		// Of the three fixes so far, only the one at least 100 m from the last upload is sent.
		waitFor(() -> order.track.size() == 2);
		feed(22.5414, 114.0500); // about 44 m from the last upload, 155 m from the first
		// Distance counts from the last upload, not the first fix: the fourth fix is 155 m from
		// the first but only 44 m from the last upload, so it is not sent. Positions are stored as
		// latitude,longitude with trailing zeros dropped.
		assertEquals(Arrays.asList("22.54,114.05", "22.541,114.05"), order.track);
		// A newly accepted order uploads its own first position, however near the last one.
		OrderReceivingInfoHuanActivity huan = openTodayOrder(2, OrderReceivingInfoHuanActivity.class);
		click(huan, R.id.orderreceiving_info_huan_tv_jie);
		waitFor(() -> "103".equals(AppDriver.getOrderid()));
		feed(22.5415, 114.0500);
		waitFor(() -> server.orders.get(103).track.size() == 1);
		// Uploads go only to the current order, so the pick-up's track stays at two.
		assertEquals(2, order.track.size());
	}

	/** A position from the GPS, 10 s (the scan span) after the one before. */
	private static void feed(double lat, double lon) throws InterruptedException {
		// Advancing the main looper's clock makes each fix come one scan span after the last.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(location);
		// The first idle hands the fix to the listener on the main looper. The sleep lets any
		// upload reach the server on its background thread, and the second idle runs the answer
		// posted back.
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
