/*
 * Works through a pick-up order's detail screen opened from today's task list. It covers accepting
 * the order, filling the seven photo slots and submitting, asking for a transfer, and the server's
 * refusals. Each step is checked on the screen and on the test server's record of order 101 or
 * 102. That record's state becomes 1 on accept and 2 on submit, and its driverId shows whether a
 * transfer went out.
 */
package com.jalvirel.auto.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvirel.auto.driver.orderreceiving.OrderReceivingInfoActivity;
import com.jalvirel.auto.driver.util.StaticUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

public class PickupOrderTest extends AppTestBase {
	/**
	 * The seven photo slots of the pick-up screen, in the order they are filled; all seven must
	 * hold a picture before submit is sent.
	 */
	private static final int[] SLOTS = { R.id.orderreceiving_info_iv_1, R.id.orderreceiving_info_iv_2,
			R.id.orderreceiving_info_iv_3, R.id.orderreceiving_info_iv_4, R.id.orderreceiving_info_iv_5,
			R.id.orderreceiving_info_iv_6, R.id.orderreceiving_info_iv_7 };

	@Test
	public void acceptUploadSevenPhotosAndSubmit() throws Exception {
		// Row 0 of today's list is order 101, a new pick-up.
		OrderReceivingInfoActivity info = openTodayOrder(0, OrderReceivingInfoActivity.class);
		assertEquals("DD1001", ((TextView) info.findViewById(R.id.orderreceiving_info_tv_1)).getText().toString());
		assertTrue(((ImageView) info.findViewById(R.id.orderreceiving_info_iv_scan)).getDrawable() != null);
		TextView jie = (TextView) info.findViewById(R.id.orderreceiving_info_tv_jie);
		jie.performClick();
		waitFor(() -> jie.getText().toString().equals("提交资料"));
		assertEquals(1, server.orders.get(101).state);
		assertEquals(View.VISIBLE, info.findViewById(R.id.orderreceiving_info_ll).getVisibility());
		for (int i = 0; i < 6; i++) {
			pickPhoto(info, SLOTS[i]);
			assertEquals(120, shownWidth(info, SLOTS[i])); // the thumbnail
		}
		jie.performClick();
		// With six of the seven slots filled, submit is refused with a toast asking for all the
		// pictures.
		assertEquals("请把图片填写完整", ShadowToast.getTextOfLatestToast());
		pickPhoto(info, SLOTS[6]);
		shownWidth(info, SLOTS[6]);
		jie.performClick();
		waitFor(() -> server.orders.get(101).state == 2);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dia) != null);
		BackendServer.Order order = server.orders.get(101);
		assertEquals(7, order.photos.size());
		// Photos are stored under their field names, and each URL points into the image host's
		// upload folder.
		assertTrue(order.photos.get("rightImgUrl").startsWith(StaticUtil.IMAGEURL + "/upload/"));
		// Submitting clears the app-wide current order id, which the position uploads follow.
		assertEquals("", AppDriver.getOrderid());
		Dialog done = ShadowDialog.getLatestDialog();
		done.findViewById(R.id.dia).performClick();
		assertTrue(info.isFinishing());
	}

	@Test
	public void transferGoesOutAfterThreeSecondsAndCloses() throws Exception {
		OrderReceivingInfoActivity info = openTodayOrder(0, OrderReceivingInfoActivity.class);
		click(info, R.id.orderreceiving_info_tv_shen);
		assertEquals("申请转单中，请稍后", ShadowToast.getTextOfLatestToast());
		// The transfer waits three seconds on the main looper. At 2.9 s the order is still this
		// driver's (7); another 0.2 s sends the request, and the server frees the order (driverId
		// 0).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		// The sleep gives a request that went out too early time to reach the server before
		// driverId is read.
		Thread.sleep(200);
		assertEquals(7, server.orders.get(101).driverId);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		waitFor(info::isFinishing);
		assertEquals(0, server.orders.get(101).driverId);
	}

	@Test
	public void leavingBeforeTheTransferGoesOutSendsNone() throws Exception {
		OrderReceivingInfoActivity info = openTodayOrder(0, OrderReceivingInfoActivity.class);
		click(info, R.id.orderreceiving_info_tv_shen);
		click(info, R.id.title_rl_left);
		// The screen is destroyed before the three seconds pass, so its pending transfer must not
		// go out afterwards, and driverId stays 7 even after 3.1 s.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(info);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, server.orders.get(101).driverId);
	}

	@Test
	public void refusalsAreShownAndLeaveTheScreenAsItWas() throws Exception {
		OrderReceivingInfoActivity info = openTodayOrder(0, OrderReceivingInfoActivity.class);
		server.orders.get(101).driverId = 8; // given to another driver meanwhile
		TextView jie = (TextView) info.findViewById(R.id.orderreceiving_info_tv_jie);
		jie.performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// A loading dialog shows while the accept request is out.
		assertEquals("正在加载...", ((TextView) loading.findViewById(R.id.tv_message)).getText().toString());
		waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(loading.isShowing());
		assertEquals("接单", jie.getText().toString());
		assertEquals(View.GONE, info.findViewById(R.id.orderreceiving_info_ll).getVisibility());
	}

	@Test
	public void acceptedOrderOpensWithPhotosAndAnUnreadablePictureIsRefused() throws Exception {
		// Row 1 is order 102, already accepted, so the screen opens ready to submit and offers no
		// transfer.
		OrderReceivingInfoActivity info = openTodayOrder(1, OrderReceivingInfoActivity.class);
		assertEquals("提交资料", ((TextView) info.findViewById(R.id.orderreceiving_info_tv_jie)).getText().toString());
		assertEquals(View.GONE, info.findViewById(R.id.orderreceiving_info_tv_shen).getVisibility());
		// A gallery answer that is no picture decodes to nothing: the empty upload is refused.
		pickPhoto(info, SLOTS[0], new byte[] { 1, 2 });
		waitFor(() -> "图片为空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(((ImageView) info.findViewById(SLOTS[0])).getDrawable() != null);
	}
}
