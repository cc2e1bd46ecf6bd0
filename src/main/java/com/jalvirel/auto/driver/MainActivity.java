/*
 * Home screen of the driver app: on create it reads a stored access token, wires two menu rows and
 * a title button, requests the pending task count and asks the server for the latest app version.
 * The count request runs from init and again on every resume, and the parsed order list fills the
 * main text view. When the server's version number is higher than the installed versionCode, a
 * full-screen dialog offers to download the new package to external storage. The downloaded file
 * is passed to the system installer only when its package name and signatures match this app. The
 * dialog, its text views and the download handler are shared fields that the dialog buttons and
 * download callbacks all read.
 */
package com.jalvirel.auto.driver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.jalvirel.auto.driver.bean.Bean_OrderReceiving;
import com.jalvirel.auto.driver.bean.Bean_Version;
import com.jalvirel.auto.driver.helper.CustomToast;
import com.jalvirel.auto.driver.orderform.OrderFormActivity;
import com.jalvirel.auto.driver.orderreceiving.OrderReceivingActivity;
import com.jalvirel.auto.driver.util.CommonUtil;
import com.jalvirel.auto.driver.util.StaticUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends Activity implements OnClickListener {

	private Context mContext;

	/**
	 * Time of the last back press in milliseconds; starting at 0 makes the first press always show
	 * the exit hint.
	 */
	private long firstTime = 0;
	private PopupWindow popupWindow;
	private SharedPreferences preferences;
	/**
	 * Filled in init from preferences; an empty string when no token is stored, and it is then
	 * sent as is.
	 */
	String accessToken;
	@ViewInject(R.id.title_rl_right)
	private RelativeLayout title_rl_right;
	@ViewInject(R.id.main_tv)
	private TextView tv;
	private HttpUtils httpUtils = new HttpUtils();
	@ViewInject(R.id.main_ll_1)
	private LinearLayout ll_1;
	@ViewInject(R.id.main_ll_2)
	private LinearLayout ll_2;
	private List<Bean_OrderReceiving> listdata;

	private Dialog dlg;
	private TextView tv_tishi;
	private TextView tv_yes;
	/**
	 * Version number reported by the server, compared against the installed versionCode.
	 */
	private int tempNum;
	private String versionName;
	private String downloadUrl;
	/**
	 * Set by downloadApk so the cancel button can stop a running download.
	 */
	private HttpHandler<File> handler;

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also follows onCreate, so on first launch the count is requested twice, once
		// here and once from init.
		initOrder(accessToken);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置无标题，去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		setContentView(R.layout.activity_main);
		// Injection must come before init, which dereferences the injected views.
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		mContext = this;
		preferences = getSharedPreferences("my_message", MODE_PRIVATE);
		accessToken = preferences.getString("accessToken", "");

		title_rl_right.setVisibility(View.VISIBLE);
		title_rl_right.setOnClickListener(this);
		ll_1.setOnClickListener(this);
		ll_2.setOnClickListener(this);

		// 获取自定义布局文件popupwindow.xml的视图
		View customView = View.inflate(getApplicationContext(),
				R.layout.popupwindow, null);
		// 创建PopupWindow实例，宽高自适应
		popupWindow = new PopupWindow(customView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		// 初始化PopupWindow
		CommonUtil.initPopupwindow(customView, popupWindow, this);

		// The type value is sent in the body and is also part of the parameter list used to build
		// the AppSecret header.
		getAppVersion("2");
		initOrder(accessToken);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_ll_1:
			Intent intent1 = new Intent(this, OrderReceivingActivity.class);
			startActivity(intent1);
			break;
		case R.id.main_ll_2:
			Intent intent2 = new Intent(this, OrderFormActivity.class);
			startActivity(intent2);
			break;
		case R.id.title_rl_right:
			// 显示PopupWindow
			popupWindow.showAsDropDown(v);
			break;
		}
	}

	/**
	 * 获取任务订单数量
	 * @param accessToken
	 */
	private void initOrder(String accessToken) {
		final String url = StaticUtil.URL1_2;
		String[] para = { "accessToken=" + accessToken };
		// The header is computed by CommonUtil from the same name=value strings as the body
		// parameters plus the URL.
		String AppSecret = CommonUtil.getAppSecret(para, url);
		RequestParams rp = new RequestParams();
		rp.addHeader("AppSecret", AppSecret);
		rp.addBodyParameter("accessToken", CommonUtil.UrlEncode(accessToken));
		CommonUtil.loadDataPost(mContext, url, rp,
				new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				int statusCode = responseInfo.statusCode;
				// Only a 200 response with a non-null body is parsed; it holds a meta object with
				// errorCode and message and a data array, and errorCode "1" is treated as success.
				if (statusCode == 200) {
					if (responseInfo.result != null) {
						String meta = JSON.parseObject(responseInfo.result)
								.getString("meta");
						String message = JSON.parseObject(meta).getString(
								"message");
						String errorCode = JSON.parseObject(meta).getString(
								"errorCode");
						if (errorCode.equals("1")) {
							String data = JSON.parseObject(responseInfo.result)
									.getString("data");
							listdata = JSON.parseArray(data,
									Bean_OrderReceiving.class);
							Log.e("TAG", "====="+"首页"+"====="+listdata.size());
							// The count shown is the size of the returned array, e.g. three orders
							// display "3".
							tv.setText(String.valueOf(listdata.size()));
						} else {
							CustomToast.showToast(mContext, message, 3);
						}
					} else {
						CustomToast.showToast(mContext, "返回数据为空", 3);
					}
				} else {
					CustomToast.showToast(mContext, "服务器返回错误", 3);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("TAG", "====="+"首页"+" arg1"+"====="+arg1.hashCode());
				CustomToast.showToast(mContext, "获取任务订单数量失败，连接服务器异常", 3);
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			long secondTime = System.currentTimeMillis();
			// A second press within 2000 ms ends the process; e.g. presses at 10000 and 11500 ms:
			// the first shows the hint and is consumed, the second is 1500 ms later and exits.
			if (secondTime - firstTime > 2000) {
				CustomToast.showToast(getApplicationContext(), "再按一次退出程序", 3);
				firstTime = secondTime;
				return true;
			} else {
				System.exit(0);
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getAppVersion(String type) {
		final String url = StaticUtil.IMAGEURL+"/api/appVersion";
		String[] para = { "type=" + type};
		String AppSecret = CommonUtil.getAppSecret(para, url);
		RequestParams rp = new RequestParams();
		rp.addHeader("AppSecret", AppSecret);
		rp.addBodyParameter("type", type);
		CommonUtil.loadDataPost(mContext, url, rp,
				new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println(responseInfo.result);
				String meta = JSON.parseObject(responseInfo.result).getString("meta");
				String message = JSON.parseObject(meta).getString("message");
				String errorCode = JSON.parseObject(meta).getString("errorCode");
				if (errorCode.equals("1")) {
					String data = JSON.parseObject(responseInfo.result).getString("data");
					Bean_Version appVersion = JSON.parseObject(data, Bean_Version.class);
					tempNum = appVersion.getNum();//版本号
					versionName = appVersion.getVersion();//版本名字
					// Fallback used when the app's own package info cannot be read.
					int versionCode = 1;
					try {
						versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					// E.g. server number 5 against installed versionCode 4 shows the dialog; equal
					// numbers show nothing.
					if (tempNum>versionCode) {
						downloadUrl = appVersion.getUrl();
						//提示用户下载
						showHint("发现新版本"+versionName+"，确定要更新吗？");
					}
				} 
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("TAG", "==="+"arg1"+"==="+arg1);
				CustomToast.showToast(mContext, "服务器异常，请稍候重试", Toast.LENGTH_SHORT);
			}
		});
	}
	/**
	 * 提示对话框
	 */
	private void showHint(String str) {
		Window window;
		dlg = new Dialog(mContext,R.style.my_dialog1);
		// Back and outside touches cannot close the dialog, so only its two buttons do.
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.show();
		window=dlg.getWindow();
		WindowManager.LayoutParams lp=window.getAttributes();  //获取参数
		// Width and height are set to the display size so the dialog covers the screen.
		lp.width=getWindowManager().getDefaultDisplay().getWidth(); //宽高可设置具体大小
		lp.height=getWindowManager().getDefaultDisplay().getHeight(); //宽高可设置具体大小
		window.setAttributes(lp);
		window.setContentView(R.layout.dia_call1);
		tv_tishi=(TextView) window.findViewById(R.id.tv_tishi);
		tv_tishi.setText(str);
		tv_yes=(TextView) window.findViewById(R.id.tv_yes);
		tv_yes.setText("确认");
		tv_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Hiding the confirm button marks the download as started; the cancel button and
				// the failure callback both depend on its visibility.
				tv_tishi.setText("正在下载...");
				tv_yes.setVisibility(View.GONE);
				downloadApk();
			}
		});

		TextView tv_no = (TextView) window.findViewById(R.id.tv_no);
		tv_no.setText("取消");
		tv_no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// 下载已开始时取消下载
				if (tv_yes.getVisibility()==View.GONE && handler != null) {
					handler.cancel();
				}
			}
		});
	}
	/*
	 * 下载最新版本的apk
	 */
	private void downloadApk() {
		// downloadUrl from the version response is a path appended to the base URL.
		String url = StaticUtil.IMAGEURL+downloadUrl;
		// Nothing is downloaded when external storage is not mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String target = Environment.getExternalStorageDirectory().getAbsolutePath()+"/auto360.apk";

			handler = httpUtils.download(url, target, true,new RequestCallBack<File>() {
				@Override
				public void onLoading(long total, long current,boolean isUploading) {
					super.onLoading(total, current, isUploading);
					// Percentage of bytes received, e.g. 512 of 2048 gives 25.
					long temp = (current * 100)/ total;
					int progress = (int)temp;
				}
				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					// 对话框已被取消时不安装
					if (dlg.isShowing()) {
						dlg.dismiss();
						//安装
						File apkFile = responseInfo.result;
						// A missing file or one failing the package and signature check is deleted
						// and not installed.
						if (apkFile == null || !hasMatchingSignature(apkFile)) {
							if (apkFile != null) {
								apkFile.delete();
							}
							return;
						}
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						// The file URI is opened with the package-archive MIME type so the system
						// installer handles it.
						intent.setDataAndType(Uri.fromFile(apkFile),"application/vnd.android.package-archive");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// 下载失败时提示，可再次确认下载
					tv_tishi.setText("下载失败，请稍候重试");
					tv_yes.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/*
	 * 校验安装包的包名和签名与当前应用一致
	 */
	private boolean hasMatchingSignature(File apkFile) {
		PackageManager pm = getPackageManager();
		// Package info parsed from the archive file itself; null when the file cannot be read as a
		// package.
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			// Signatures of the installed app, compared with those inside the archive.
			Signature[] own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			// Arrays.equals compares element by element, so count and order must match; an empty
			// or missing signature array on either side returns false.
			return own != null && own.length > 0 && archiveInfo.signatures != null
					&& Arrays.equals(own, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
}
