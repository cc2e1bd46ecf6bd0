/*
 * Covers login. The app starts on the login screen, and a good login saves the account and opens
 * home with the order count. The next start refills the saved account. Empty fields or a wrong
 * password are refused before any activity starts.
 */
package com.jalvirel.auto.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	@Test
	public void startOpensLoginAndLoginOpensHomeWithTheOrderCount() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof AppDriver);
		MainActivity main = login();
		SharedPreferences prefs = main.getSharedPreferences("my_message", Context.MODE_PRIVATE);
		// The id 7 is the driver id that the test server gives this account; the order tests find
		// it on orders as driverId.
		assertEquals("7", prefs.getString("id", null));
		assertEquals("13800000000", prefs.getString("user_tel", null));
		// The password is kept only as the digest that the login sends, never as typed.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", prefs.getString("user_pass", null));
		TextView count = (TextView) main.findViewById(R.id.main_tv);
		waitFor(() -> count.getText().toString().equals("5"));
		// The saved account and password are filled in at the next start, and log in as they are.
		Activity again = launch();
		assertEquals("13800000000", ((EditText) again.findViewById(R.id.login_et_tel)).getText().toString());
		click(again, R.id.login_tv_login);
		// peek leaves the intent queued for follow to take.
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		follow(again, MainActivity.class);
	}

	@Test
	public void loginChecksAccountPasswordAndServerAnswer() throws Exception {
		Activity login = launch();
		EditText tel = (EditText) login.findViewById(R.id.login_et_tel);
		EditText pass = (EditText) login.findViewById(R.id.login_et_number);
		click(login, R.id.login_tv_login);
		// Checks run in order: an empty account is refused first, then an empty password, and only
		// after both is the server asked.
		assertEquals("账号为空", ShadowToast.getTextOfLatestToast());
		tel.setText("13800000000");
		click(login, R.id.login_tv_login);
		assertEquals("密码为空，请输入密码", ShadowToast.getTextOfLatestToast());
		pass.setText("654321");
		click(login, R.id.login_tv_login);
		// The server's refusal arrives off the main thread, hence the wait; no home screen follows
		// it.
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

}
