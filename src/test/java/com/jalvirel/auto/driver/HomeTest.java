/*
 * Drives the home screen that login() returns, with Robolectric and the test server. The two rows
 * and the title popup are judged by the activity each one starts, the back key by its toast, and
 * the version check by the update dialog that a server versionNum of 2 brings and by what its
 * download leaves on external storage. A JPush notification-opened broadcast is judged by the
 * activity the app opens for it.
 */
package com.jalvirel.auto.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvirel.auto.driver.orderform.OrderFormActivity;
import com.jalvirel.auto.driver.orderreceiving.OrderReceivingActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class HomeTest extends AppTestBase {

	@Test
	public void rowsOpenTaskCentreAndHistoryAndBackAsksAgain() throws Exception {
		MainActivity main = login();
		click(main, R.id.main_ll_1);
		// getNextStartedActivity removes the intent it returns, so each assertion sees only the
		// activity started by the click just before it.
		assertEquals(OrderReceivingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.main_ll_2);
		assertEquals(OrderFormActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The first back press is consumed (onKeyDown gives true) and only shows a press-again
		// toast, so the activity must still be running.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void popupMenuGoesHomeOrLogsOut() throws Exception {
		MainActivity main = login();
		click(main, R.id.title_rl_right);
		// A PopupWindow has its own window outside the activity's view tree, so it is taken from
		// the application shadow as the latest popup shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.pop_tv02).performClick();
		assertFalse(popup.isShowing());
		Intent logout = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), logout.getComponent().getClassName());
		// Login is started with FLAG_ACTIVITY_CLEAR_TASK, so back cannot return to the logged-out
		// home screen.
		assertTrue((logout.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		click(main, R.id.title_rl_right);
		popup.getContentView().findViewById(R.id.pop_tv01).performClick();
		assertFalse(popup.isShowing());
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newerVersionIsOfferedAndAFileFailingTheCheckIsDeleted() throws Exception {
		server.versionNum = 2;
		// The downloaded file is looked for under external storage below, so storage is reported
		// mounted before login brings the version check.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = login();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView hint = (TextView) dialog.findViewById(R.id.tv_tishi);
		assertEquals("发现新版本1.0，确定要更新吗？", hint.getText().toString());
		dialog.findViewById(R.id.tv_yes).performClick();
		// Pressing yes hides the button while the download runs, and the dialog closes only when
		// the download has ended.
		assertEquals(View.GONE, dialog.findViewById(R.id.tv_yes).getVisibility());
		waitFor(() -> !dialog.isShowing());
		// The served file is not a package signed like this app: it is deleted, no install is offered.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "auto360.apk").exists());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void sameVersionIsNotOffered() throws Exception {
		TextView count = (TextView) login().findViewById(R.id.main_tv);
		// A count of 5 shows that the home screen has its server answer. The sleep and idle then
		// give the version reply time to arrive and show any dialog before the dialogs are
		// checked.
		waitFor(() -> count.getText().toString().equals("5"));
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertNull(dialog.findViewById(R.id.tv_yes));
		}
	}

	@Test
	public void openedNotificationWithEmptyExtraOpensHome() {
		Bundle extras = new Bundle();
		extras.putString(JPushInterface.EXTRA_EXTRA, "{}");
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(
				RuntimeEnvironment.getApplication().getPackageName()).addCategory(
				RuntimeEnvironment.getApplication().getPackageName()).putExtras(extras);
		RuntimeEnvironment.getApplication().sendBroadcast(opened);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// An extra of {} names no order, so the app falls back to opening the home screen.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
	}
}
