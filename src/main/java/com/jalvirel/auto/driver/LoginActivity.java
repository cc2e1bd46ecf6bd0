/*
 * Logs the driver in with a phone number and password and, on success, saves the session and opens
 * MainActivity. onCreate injects the annotated views before init wires the login button and
 * pre-fills the last saved credentials. onClick checks both fields and calls initLogin, whose
 * callback writes the token, id and credentials to the "my_message" preferences and sets the
 * driver id in AppDriver. Because the saved password is the MD5 digest, a saved and a newly typed
 * password reach the server in the same form.
 */
package com.jalvirel.auto.driver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.jalvirel.auto.driver.helper.CustomToast;
import com.jalvirel.auto.driver.helper.MD5;
import com.jalvirel.auto.driver.helper.MyDialog;
import com.jalvirel.auto.driver.util.CommonUtil;
import com.jalvirel.auto.driver.util.StaticUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

public class LoginActivity extends Activity implements View.OnClickListener{

	/**
	 * Filled by ViewUtils.inject in onCreate and null before that call.
	 */
	@ViewInject(R.id.login_et_tel)
	private EditText et_tel;
	@ViewInject(R.id.login_et_number)
	private EditText et_number;
	@ViewInject(R.id.login_tv_login)
	private TextView tv_login;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * The saved phone and saved password digest, read in init and compared against the typed
	 * password in onClick.
	 */
	String stel;
	String snumber;

	private Context mContext;
	MyDialog dialog;
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this); // 统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this); // 统计时长
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// Must run before init, which calls setOnClickListener on the injected tv_login.
		ViewUtils.inject(this);
		init();
	}
	private void init() {
		mContext = this;
		dialog = new MyDialog(mContext);
		preferences = getSharedPreferences("my_message", MODE_PRIVATE);
		editor = preferences.edit();
		tv_login.setOnClickListener(this);

		// stel and snumber are still null here, so a missing key yields null, and the fields stay
		// empty unless both values were saved.
		stel = preferences.getString("user_tel", stel);
		snumber = preferences.getString("user_pass", snumber);
		if (stel != null && snumber != null) {
			et_tel.setText(stel);
			et_number.setText(snumber);
		}
	}
	String mnumber;
	String mtel;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_tv_login:
			mtel = et_tel.getText().toString();
			mnumber = et_number.getText().toString();
			// The empty phone check runs before the password check, so only one toast shows at a
			// time.
			if (mtel.equals("")) {
				CustomToast.showToast(mContext, "账号为空", 3);
			}else{
				if (mnumber.equals("")) {
					CustomToast.showToast(mContext, "密码为空，请输入密码", 3);
				}else{
					// The saved password is already the digest that the login sends.
					initLogin(mtel,mnumber.equals(snumber) ? snumber : MD5.getMD5(mnumber));
				}
			}
			break;
		}
	}
	private void initLogin(String userName,String password) {
		dialog.showDialog();
		final String url = StaticUtil.URL1_1;
		// The signature covers the raw values, while the body carries the URL-encoded ones.
		String[] httpParam = new String[] {"userName=" + userName,"password=" + password};
		String appSecret = CommonUtil.getAppSecret(httpParam, url);
		RequestParams params = new RequestParams();
		params.addHeader("AppSecret", appSecret);
		params.addBodyParameter("userName", CommonUtil.UrlEncode(userName));
		params.addBodyParameter("password", CommonUtil.UrlEncode(password));

		CommonUtil.loadDataPost(mContext, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// 失败
				if (dialog.isShowing()) {
					dialog.dismissDialog();
				}
				CustomToast.showToast(mContext, "登录失败，连接服务器异常", 3);
				Log.e("TAG", "=====登录 arg1=====" + arg1.hashCode());
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// 成功
				if (dialog.isShowing()) {
					dialog.dismissDialog();
				}
				if (arg0.statusCode == 200) {
					if (arg0.result != null) {
						String meta = JSON.parseObject(arg0.result).getString("meta");
						String message = JSON.parseObject(meta).getString("message");
						String errorCode = JSON.parseObject(meta).getString("errorCode");
						if (errorCode.equals("1")) {
							String data = JSON.parseObject(arg0.result).getString("data");
							String accessToken = JSON.parseObject(data).getString("accessToken");
							// The token is nested twice: data.accessToken is itself an object, and
							// its accessToken field is the string that gets stored.
							String maccessToken = JSON.parseObject(accessToken).getString("accessToken");
							String id = JSON.parseObject(data).getString("id");
							editor.putString("accessToken", maccessToken);
							editor.putString("id", id);
							editor.putString("user_tel", mtel);
							// Stores the value that was sent, the digest, which init pre-fills and
							// onClick then sends unchanged.
							editor.putString("user_pass", password);
							editor.commit();
							// Shares the driver id with the rest of the app through AppDriver's
							// static field.
							AppDriver.setDriverid(id);
							Log.e("TAG", "=====登录=====");
							CustomToast.showToast(mContext, "登录成功", 3);
							Intent intent = new Intent(mContext, MainActivity.class);
							startActivity(intent);
							// Finishing removes the login screen from the back stack once
							// MainActivity has started.
							finish();
						}else {
							CustomToast.showToast(mContext, message, 3);
						}
					}else {
						CustomToast.showToast(mContext, "返回数据为空", 3);
					}
				}else {
					CustomToast.showToast(mContext, "服务器返回错误", 3);
				}
			}
		});
	}
}
