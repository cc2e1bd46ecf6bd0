package com.jalvirel.auto.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalvirel.auto.driver.orderreceiving.OrderReceivingActivity;

import com.jalvirel.auto.driver.util.StaticUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Runs each test against a freshly seeded backend stand-in, and drives the app as a person would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start(URI.create(StaticUtil.IMAGEURL).getPort(), "stubs/server/seed.txt");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the main looper until cond holds; background requests run meanwhile. */
	protected static void waitFor(BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 10 s");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Opens the manifest's launcher activity, as the phone does. */
	protected static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return open(intent);
	}

	protected static Activity open(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	/** Opens the activity that from started last, checking its class. */
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return expected.cast(open(next));
	}

	/** Logs in with the seeded driver from the launcher screen and opens the home screen. */
	protected static MainActivity login() throws Exception {
		Activity login = launch();
		((EditText) login.findViewById(R.id.login_et_tel)).setText("13800000000");
		((EditText) login.findViewById(R.id.login_et_number)).setText("123456");
		login.findViewById(R.id.login_tv_login).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return follow(login, MainActivity.class);
	}

	/** Logs in and opens the task order centre from the home screen. */
	protected static OrderReceivingActivity openCentre() throws Exception {
		MainActivity main = login();
		click(main, R.id.main_ll_1);
		return follow(main, OrderReceivingActivity.class);
	}

	/** Opens the task centre's row of today's orders at position (a fresh login first). */
	protected static <T extends Activity> T openTodayOrder(int position, Class<T> expected) throws Exception {
		Activity centre = openCentre();
		ListView today = (ListView) centre.findViewById(R.id.a_lv);
		waitFor(() -> today.getAdapter() != null);
		today.performItemClick(null, position, position);
		return follow(centre, expected);
	}

	/** Picks a photo for the slot through the picker's gallery row; the picture is a served JPEG. */
	protected static void pickPhoto(Activity activity, int slotId) throws Exception {
		try (InputStream in = new URL(StaticUtil.IMAGEURL + "/upload/seed.jpg").openStream()) {
			pickPhoto(activity, slotId, in.readAllBytes());
		}
	}

	/** Picks the given bytes from the gallery for the slot. */
	protected static void pickPhoto(Activity activity, int slotId, byte[] picture) throws Exception {
		Uri uri = Uri.parse("content://gallery/photo" + slotId + ".jpg");
		shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(picture));
		click(activity, slotId);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_2).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** Waits until the ImageView shows a picture, and returns its width. */
	protected static int shownWidth(Activity activity, int id) throws InterruptedException {
		ImageView view = (ImageView) activity.findViewById(id);
		waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
	}
}
