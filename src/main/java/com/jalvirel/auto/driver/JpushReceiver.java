/*
 * Opens the app when the user taps a JPush notification; the receiver ignores every other
 * broadcast action.
 */
package com.jalvirel.auto.driver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;

public class JpushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			openNotification(context, bundle);
		}
	}
	public JpushReceiver() {
	}
	/**
	 * 根据推送消息，打开目标Activity
	 */
	private void openNotification(Context context, Bundle bundle) {
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		Log.e("TAG", "===SPUSH===" + extra);
		// An empty extras object "{}" opens MainActivity. NEW_TASK is required to start an
		// activity from a receiver's context, and CLEAR_TOP removes activities above an existing
		// MainActivity.
		if (extra.equals("{}")) {
			Intent mainIntent = new Intent(context, MainActivity.class);
			mainIntent.putExtras(bundle);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(mainIntent);			
		}else {
			// Otherwise the extras hold an "info" JSON string, itself an object with push_type, id
			// and time.
			String info = JSON.parseObject(extra).getString("info");
			String push_type = JSON.parseObject(info).getString("push_type");
			String orderId = JSON.parseObject(info).getString("id");
			String date = JSON.parseObject(info).getString("time");
			if (push_type.equals("1")) {
			}
		}
	}
}
