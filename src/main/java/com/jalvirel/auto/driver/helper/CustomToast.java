package com.jalvirel.auto.driver.helper;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

	/** Shows text; a duration over 2 (seconds) shows it long. */
	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
