/*
 * Groups the app's request helpers and one popup menu. getAppSecret builds a request signature by
 * joining the URL, the sorted "name=value" parameters and a shared key, then hashing them with
 * MD5; loadDataPost sends a POST through xUtils; initPopupwindow wires the menu's two entries, one
 * back to the home screen and one to log out. UrlEncode encodes values as UTF-8.
 */
package com.jalvirel.auto.driver.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.jalvirel.auto.driver.LoginActivity;
import com.jalvirel.auto.driver.MainActivity;
import com.jalvirel.auto.driver.R;
import com.jalvirel.auto.driver.helper.MD5;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

public class CommonUtil {
	/** 签名密钥, shared with the backend */
	private static final String APP_KEY = "jalvirel-auto-driver";

	/** UTF-8 URL 编码 */
	public static String UrlEncode(String str) {
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java guarantees UTF-8, so this checked exception is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 请求签名: MD5 of the URL, the "name=value" pairs sorted and joined by "&", and the key.
	 */
	public static String getAppSecret(String[] params, String url) {
		// Sorting a copy leaves the caller's array in its own order.
		String[] sorted = params.clone();
		// The whole "name=value" string is compared, so "pwd=2" comes before "tel=1" whatever
		// their order in params.
		Arrays.sort(sorted);
		StringBuilder sb = new StringBuilder(url);
		for (String param : sorted) {
			sb.append('&').append(param);
		}
		// For url "U" and params {"tel=1", "pwd=2"} the hashed text is "U&pwd=2&tel=1&key="
		// followed by the key.
		return MD5.getMD5(sb.append("&key=").append(APP_KEY).toString());
	}

	/** POST 请求 */
	public static void loadDataPost(Context context, String url, RequestParams params, RequestCallBack<String> callBack) {
		// A new HttpUtils per call; xUtils delivers the reply or failure to callBack.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}

	/** 弹出菜单: 首页 / 退出登录 */
	public static void initPopupwindow(View view, final PopupWindow popupWindow, final Activity activity) {
		// A background lets a touch outside the popup close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		view.findViewById(R.id.pop_tv01).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Started with no flags, so the home screen is stacked on top of the current one.
				activity.startActivity(new Intent(activity, MainActivity.class));
			}
		});
		view.findViewById(R.id.pop_tv02).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(activity, LoginActivity.class);
				// These two flags start the login screen in a fresh task with every earlier
				// activity removed, so Back cannot return to a logged-in screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				activity.startActivity(intent);
			}
		});
	}
}
