/*
 * Wraps a themed AlertDialog subclass that serves as a loading indicator. The constructors choose
 * its message, and showDialog, dismissDialog and isShowing pass straight through to it. Touching
 * outside the dialog cancels it.
 */
package com.jalvirel.auto.driver.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvirel.auto.driver.R;

public class MyDialog {

	private MyDialogNoBac dialog;
	private Context context;

	public MyDialog(Context context) {
		this.context = context;
		dialog = new MyDialogNoBac(context, R.style.dialog);
		dialog.setCanceledOnTouchOutside(true);
	}

	public MyDialog(Context context, String message) {
		this.context = context;
		dialog = new MyDialogNoBac(context, R.style.dialog, message);
		dialog.setCanceledOnTouchOutside(true);
	}

	public void showDialog() {
		dialog.show();
	}

	public void dismissDialog() {
		dialog.dismiss();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	private class MyDialogNoBac extends AlertDialog {

		private String message;

		protected MyDialogNoBac(Context context, int theme) {
			super(context, theme);
			// Used when no message is given.
			this.message = "正在加载...";
		}

		protected MyDialogNoBac(Context context, int theme, String message) {
			super(context, theme);
			this.message = message;
		}

		public MyDialogNoBac(Context context) {
			super(context);
		}

		/**
		 * Runs on the first show. It inflates loading_dialog and puts the message into tv_message.
		 * With a null message, as the one-argument constructor leaves it, the layout's own text
		 * stays.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.loading_dialog);
			TextView tv = (TextView) findViewById(R.id.tv_message);
			if (message != null) {
				tv.setText(message);
			}
		}
	}
}
