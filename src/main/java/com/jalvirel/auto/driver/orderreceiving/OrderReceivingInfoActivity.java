/*
 * Shows one driver order passed in through the intent extra "Bean": its fields, a QR code of the
 * order number, and buttons to accept the order, ask for a transfer, or, once accepted, upload
 * seven photos and submit them. The text of tv_jie acts as the screen's mode, set either by init
 * from the order state or by a successful accept. Each photo goes from a picker request code
 * through onActivityResult to uploadImage, which stores its server URL in one of
 * imgUrl_1..imgUrl_7, and the submit step needs all seven. Every server call posts form fields
 * with an AppSecret header built from those fields and treats meta.errorCode "1" as success.
 */
package com.jalvirel.auto.driver.orderreceiving;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.WriterException;
import com.jalvirel.auto.driver.AppDriver;
import com.jalvirel.auto.driver.R;
import com.jalvirel.auto.driver.bean.Bean_OrderReceiving;
import com.jalvirel.auto.driver.helper.CustomToast;
import com.jalvirel.auto.driver.helper.EncodingHandler;
import com.jalvirel.auto.driver.helper.MyDialog;
import com.jalvirel.auto.driver.helper.SelectPictureUtil;
import com.jalvirel.auto.driver.util.CommonUtil;
import com.jalvirel.auto.driver.util.StaticUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * @ClassName: OrderReceivingInfoActivity
 * @Description: 任务订单 详情
 */
public class OrderReceivingInfoActivity extends Activity implements View.OnClickListener{

	@ViewInject(R.id.title_rl_left)
	private RelativeLayout title_rl_left;//返回
	@ViewInject(R.id.title_rl_right)
	private RelativeLayout title_rl_right;//更多 图标

	@ViewInject(R.id.orderreceiving_info_tv_shen)
	private TextView tv_shen;//转单
	@ViewInject(R.id.orderreceiving_info_tv_jie)
	private TextView tv_jie;//接单、提交资料

	@ViewInject(R.id.orderreceiving_info_tv_1)
	private TextView tv_1;//订单编号
	@ViewInject(R.id.orderreceiving_info_tv_2)
	private TextView tv_2;//车牌号
	@ViewInject(R.id.orderreceiving_info_tv_3)
	private TextView tv_3;//客户名称
	@ViewInject(R.id.orderreceiving_info_tv_4)
	private TextView tv_4;//联系电话
	@ViewInject(R.id.orderreceiving_info_tv_5)
	private TextView tv_5;//地址
	@ViewInject(R.id.orderreceiving_info_tv_6)
	private TextView tv_6;//车型
	
	@ViewInject(R.id.orderreceiving_info_ll)
	private LinearLayout orderreceiving_info_ll; //图片 布局
	
	@ViewInject(R.id.orderreceiving_info_iv_scan)
	private ImageView iv_scan;//订单号 二维码
	
	@ViewInject(R.id.orderreceiving_info_iv_1)
	private ImageView iv_1;
	@ViewInject(R.id.orderreceiving_info_iv_2)
	private ImageView iv_2;
	@ViewInject(R.id.orderreceiving_info_iv_3)
	private ImageView iv_3;
	@ViewInject(R.id.orderreceiving_info_iv_4)
	private ImageView iv_4;
	@ViewInject(R.id.orderreceiving_info_iv_5)
	private ImageView iv_5;
	@ViewInject(R.id.orderreceiving_info_iv_6)
	private ImageView iv_6;
	@ViewInject(R.id.orderreceiving_info_iv_7)
	private ImageView iv_7;

	/**
	 * The order shown on this screen, read from the intent in init; its id is the driverAssignId
	 * sent in every order request.
	 */
	Bean_OrderReceiving bean;

	/**
	 * Created with the activity, so it is bound to the main thread's looper; message 1 starts the
	 * transfer request for the current order, and any other what value is ignored.
	 */
	@SuppressLint("HandlerLeak") Handler nhandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				initChangeOrder(accessToken, String.valueOf(bean.getId()));
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.orderreceiving_info);

		// Fills the @ViewInject fields from the layout just set; init reads those views, so it
		// must run after this.
		ViewUtils.inject(this);
		init();
	}
	private SharedPreferences preferences;
	private Context mContext;
	MyDialog dialog;
	BitmapUtils bitmapUtils;
	String accessToken;
	/**
	 * Reads the saved token, wires every click to onClick, loads the order from the intent, fills
	 * the text fields, and builds the "more" pop-up and the loading dialog.
	 */
	private void init(){
		mContext = this;
		preferences = getSharedPreferences("my_message", Context.MODE_PRIVATE); 
		// With no saved token this is the empty string, which is then sent and signed as it is.
		accessToken = preferences.getString("accessToken", "");

		title_rl_left.setVisibility(View.VISIBLE);
		title_rl_left.setOnClickListener(this);

		title_rl_right.setVisibility(View.VISIBLE);
		title_rl_right.setOnClickListener(this);

		iv_1.setOnClickListener(this);
		iv_2.setOnClickListener(this);
		iv_3.setOnClickListener(this);
		iv_4.setOnClickListener(this);
		iv_5.setOnClickListener(this);
		iv_6.setOnClickListener(this);
		iv_7.setOnClickListener(this);

		tv_jie.setOnClickListener(this);
		tv_shen.setOnClickListener(this);

		bitmapUtils = new BitmapUtils(mContext);
		
		// The starting intent must carry a Bean_OrderReceiving under "Bean"; the lines below
		// dereference it without a check.
		bean = (Bean_OrderReceiving) getIntent().getSerializableExtra("Bean");

		showOrderQRCode();//生成 订单号二维码

		tv_1.setText(bean.getOrderNum());//订单编号
		tv_2.setText(bean.getAutoSN());//车牌号
		tv_3.setText(bean.getUserName());//客户名称
		tv_4.setText(bean.getMobile());//联系电话
		tv_5.setText(bean.getAddress());//地址
		tv_6.setText(bean.getAutoStyle());//车型

		// The pop-up is built once here and only shown later from the title bar's right button.
		View contentView=  View.inflate(getApplicationContext(), R.layout.popupwindow, null);
		popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		CommonUtil.initPopupwindow(contentView, popupWindow, this);//popwindow 初始化
		dialog = new MyDialog(mContext);

		// State 1 opens the screen in submit mode, the same layout a successful accept produces;
		// states 0 and 2 keep the layout's defaults.
		if(bean.getState() == 0){
			
		}else if(bean.getState() == 1){
			tv_jie.setText("提交资料");
			tv_shen.setVisibility(View.GONE);
			orderreceiving_info_ll.setVisibility(View.VISIBLE);
		}else if(bean.getState() == 2){
		}
	}
	
	/** 生成二维码  */
	public void showOrderQRCode(){
		// A null or empty order number leaves iv_scan unchanged; 350 is passed as the size, and a
		// WriterException is only logged.
		String info = bean.getOrderNum();
		if (!TextUtils.isEmpty(info)) {
			try {
				// 根据输入的文本生成对应的QR Code(二维码)位图
				Bitmap bitmap = EncodingHandler.createQRCode(info, 350);
				iv_scan.setImageBitmap(bitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	}
	
	PopupWindow window;
	@Override
	public void onClick(View v) {
		// Routes every listener set in init; ids not listed here do nothing.
		switch (v.getId()) {
		case R.id.title_rl_left://返回
			finish();
			break;
		case R.id.title_rl_right://更多信息
			popupWindow.showAsDropDown(v);
			break;
		// Each photo slot passes its own odd code, 1 for iv_1 up to 13 for iv_7, which
		// onActivityResult turns back into a slot index.
		case R.id.orderreceiving_info_iv_1:
			SelectPictureUtil.showPopwindow(mContext, this, 1);
			break;
		case R.id.orderreceiving_info_iv_2:
			SelectPictureUtil.showPopwindow(mContext, this, 3);
			break;
		case R.id.orderreceiving_info_iv_3:
			SelectPictureUtil.showPopwindow(mContext, this, 5);
			break;
		case R.id.orderreceiving_info_iv_4:
			SelectPictureUtil.showPopwindow(mContext, this, 7);
			break;
		case R.id.orderreceiving_info_iv_5:
			SelectPictureUtil.showPopwindow(mContext, this, 9);
			break;
		case R.id.orderreceiving_info_iv_6:
			SelectPictureUtil.showPopwindow(mContext, this, 11);
			break;
		case R.id.orderreceiving_info_iv_7:
			SelectPictureUtil.showPopwindow(mContext, this, 13);
			break;

		case R.id.orderreceiving_info_tv_shen://申请转单
			Toast.makeText(mContext, "申请转单中，请稍后", Toast.LENGTH_SHORT).show();
			// The transfer request goes out 3 seconds after the last tap, through message 1 of
			// nhandler. A tap replaces a message still waiting, so one request goes out.
			Message message = nhandler.obtainMessage(1);
			nhandler.removeMessages(1);
			nhandler.sendMessageDelayed(message, 3000);
			break;

		case R.id.orderreceiving_info_tv_jie://接单提交资料
			// The label decides the action, so any label other than these two texts makes this
			// button do nothing.
			if(tv_jie.getText().toString().equals("接单")){
				initDriverTurn(accessToken, String.valueOf(bean.getId()));
			}else if(tv_jie.getText().toString().equals("提交资料")){
				Log.e("TAG", "===bitmap===" + imgUrl_1);
				// Submitting needs all seven uploads to have succeeded, since each imgUrl stays
				// null until its upload returns success.
				if(imgUrl_1 == null || imgUrl_2 == null || imgUrl_3 == null || imgUrl_4 == null || 
						imgUrl_5 == null || imgUrl_6 == null || imgUrl_7 == null){
					Toast.makeText(mContext, "请把图片填写完整", Toast.LENGTH_SHORT).show();
					return;
				}
				// The order here sets the meaning: slots 1 to 7 become driver licence, ID card,
				// policy, front, back, left and right image URLs.
				initSumbitTake(accessToken, String.valueOf(bean.getId()), imgUrl_1, imgUrl_2, imgUrl_3, imgUrl_4, imgUrl_5, imgUrl_6, imgUrl_7);
			}
			break;
		default:
			break;
		}
	}
    private  Dialog dlg;
	/**
	 * Shows the final notice after a successful submit; it cannot be cancelled by back or an
	 * outside touch.
	 */
	public void Dialog_TiShi(){
		dlg = new Dialog(this, R.style.my_dialog1);//创建Dialog并设置样式主题
		dlg.setCanceledOnTouchOutside(false);//点击Dialog外部区域不关闭Dialog
		dlg.setCancelable(false);
		dlg.show();//显示对话框
		Window window = dlg.getWindow();//获取window对象
		WindowManager.LayoutParams params = window.getAttributes();//获取对话框当前的参数值
		// Width and height come from the default display so the dialog covers the whole screen;
		// the attributes are applied after show().
		params.width = getWindowManager().getDefaultDisplay().getWidth();//宽度充满全屏
		params.height = getWindowManager().getDefaultDisplay().getHeight();//高度充满全屏
		window.setAttributes(params);
		window.setContentView(R.layout.dia_call);
		LinearLayout dia = (LinearLayout) window.findViewById(R.id.dia);
		// Tapping the dia layout is the only way out: it dismisses the dialog and closes the
		// activity.
		dia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				finish();
			}
		});
	}
	/*****
	 * 接单
	 * 
	 * *********/
	private void initDriverTurn(String accessToken,String driverAssignId){
		// Accept request: shows the loading dialog, which both callbacks close, then posts the
		// token and order id to URL1_4.
		dialog.showDialog();
		String url = StaticUtil.URL1_4;
		String[] paras = { "accessToken="+accessToken,"driverAssignId="+driverAssignId};
		// The signature is built from the raw values, while the body carries them through
		// CommonUtil.UrlEncode.
		String AppSecret = CommonUtil.getAppSecret(paras, url);
		// 设置参数接口
		RequestParams params = new RequestParams();
		// 添加头信息
		params.addHeader("AppSecret", AppSecret);
		// 设置form参数 form键值对
		params.addBodyParameter("accessToken",CommonUtil.UrlEncode(accessToken));
		params.addBodyParameter("driverAssignId",CommonUtil.UrlEncode(driverAssignId));

		CommonUtil.loadDataPost(mContext, url, params, new RequestCallBack<String>() {
			// 请求数据成功
				@Override
				public void onSuccess(ResponseInfo<String> response) {
					if(dialog.isShowing()){
						dialog.dismissDialog();
					}
					// Only status 200 with a body is parsed; the body's meta object holds
					// errorCode and message.
					if (response.statusCode == 200) {// 请求成功
						if (response.result != null) {

							String str_rlt = response.result;
							JSONObject jsonO = JSON.parseObject(str_rlt);
							String meta = jsonO.getString("meta");
							JSONObject jsonO2 = JSON.parseObject(meta);
							String message = jsonO2.getString("message");
							String errorCode = jsonO2.getString("errorCode");
							// A success switches the screen to submit mode, the same layout init
							// uses for state 1, so no reload is needed.
							if(errorCode.equals("1")){//返回 成功

								JSONObject jsonOO = JSON.parseObject(str_rlt);
								String data = jsonOO.getString("data");
								Log.e("TAG", "=====任务订单 详情 接单=====" +data);
								
								CustomToast.showToast(mContext, "接单成功", 3);

								tv_jie.setText("提交资料");
								tv_shen.setVisibility(View.GONE);
								orderreceiving_info_ll.setVisibility(View.VISIBLE);

								// The accepted order id is stored in AppDriver before
								// AppDriver.location() is called; the submit step later resets it
								// to "".
								AppDriver.setOrderid(String.valueOf(bean.getId()));
								AppDriver.location();
								
							}else{//返回数据 失败
								CustomToast.showToast(mContext, message, 3);
							}
						} else {
							CustomToast.showToast(mContext, "返回数据为空", 3);
						}
					} else {
						CustomToast.showToast(mContext, "服务器返回错误", 3);
					}
				}
				// 请求数据失败
				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("TAG", "=====任务订单 详情 接单arg1=====" + msg.hashCode() );
					if(dialog.isShowing()){
						dialog.dismissDialog();
					}
					CustomToast.showToast(mContext, "接单失败，连接服务器异常", 3);
				}
			});
		}
	
	/** 转单 */
	private void initChangeOrder(String accessToken,String driverAssignId){
		// Transfer request, reached only through nhandler message 1; same form fields and reply
		// handling as the accept request, but to URL1_5.
		dialog.showDialog();
		String url = StaticUtil.URL1_5;
		String[] paras = { "accessToken="+accessToken,"driverAssignId="+driverAssignId};
		String AppSecret = CommonUtil.getAppSecret(paras, url);
		// 设置参数接口
		RequestParams params = new RequestParams();
		// 添加头信息
		params.addHeader("AppSecret", AppSecret);
		// 设置form参数 form键值对
		params.addBodyParameter("accessToken",CommonUtil.UrlEncode(accessToken));
		params.addBodyParameter("driverAssignId",CommonUtil.UrlEncode(driverAssignId));

		CommonUtil.loadDataPost(mContext, url, params, new RequestCallBack<String>() {
			// 请求数据成功
				@Override
				public void onSuccess(ResponseInfo<String> response) {
					if(dialog.isShowing()){
						dialog.dismissDialog();
					}
					if (response.statusCode == 200) {// 请求成功
						if (response.result != null) {

							String str_rlt = response.result;
							JSONObject jsonO = JSON.parseObject(str_rlt);
							String meta = jsonO.getString("meta");
							JSONObject jsonO2 = JSON.parseObject(meta);
							String message = jsonO2.getString("message");
							String errorCode = jsonO2.getString("errorCode");
							if(errorCode.equals("1")){//返回 成功

								JSONObject jsonOO = JSON.parseObject(str_rlt);
								String data = jsonOO.getString("data");
								Log.e("TAG", "=====任务订单 详情 转单=====" +data);
								
								CustomToast.showToast(mContext, "转单成功", 3);

								// After a successful transfer the screen closes; on failure it
								// stays and shows the server's message.
								finish();
							}else{//返回数据 失败
								CustomToast.showToast(mContext, message, 3);
							}
						} else {
							CustomToast.showToast(mContext, "返回数据为空", 3);
						}
					} else {
						CustomToast.showToast(mContext, "服务器返回错误", 3);
					}
				}
				// 请求数据失败
				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("TAG", "=====任务订单 详情 转单 arg1=====" + msg.hashCode() );
					if(dialog.isShowing()){
						dialog.dismissDialog();
					}
					CustomToast.showToast(mContext, "转单失败，连接服务器异常", 3);
				}
			});
		}
	
	
	/** 提交资料*/
	private void initSumbitTake(String accessToken,String driverAssignId,
			String driverLicenceImgUrl,String idCardImgUrl,String policyImgUrl,
			String frontImgUrl,String backImgUrl,String leftImgUrl,String rightImgUrl){
		// Submits the seven image URLs with the token and order id to URL1_7; all nine values are
		// signed, but only the token and id are URL-encoded in the body.
		dialog.showDialog();
		String url = StaticUtil.URL1_7;
		String[] paras = { "accessToken="+accessToken,"driverAssignId="+driverAssignId
				,"driverLicenceImgUrl="+driverLicenceImgUrl,"idCardImgUrl="+idCardImgUrl,"policyImgUrl="+policyImgUrl
				,"frontImgUrl="+frontImgUrl,"backImgUrl="+backImgUrl,"leftImgUrl="+leftImgUrl,"rightImgUrl="+rightImgUrl};
		String AppSecret = CommonUtil.getAppSecret(paras, url);
		// 设置参数接口
		RequestParams params = new RequestParams();
		// 添加头信息
		params.addHeader("AppSecret", AppSecret);// 设置这些 参数
		// 设置form参数 form键值对
		params.addBodyParameter("accessToken",CommonUtil.UrlEncode(accessToken));
		params.addBodyParameter("driverAssignId",CommonUtil.UrlEncode(driverAssignId));
		params.addBodyParameter("driverLicenceImgUrl",driverLicenceImgUrl);
		params.addBodyParameter("idCardImgUrl",idCardImgUrl);
		params.addBodyParameter("policyImgUrl",policyImgUrl);
		params.addBodyParameter("frontImgUrl",frontImgUrl);
		params.addBodyParameter("backImgUrl",backImgUrl);
		params.addBodyParameter("leftImgUrl",leftImgUrl);
		params.addBodyParameter("rightImgUrl",rightImgUrl);

		CommonUtil.loadDataPost(mContext, url, params, new RequestCallBack<String>() {
			// 请求数据成功
				@Override
				public void onSuccess(ResponseInfo<String> response) {
					if(dialog.isShowing()){
						dialog.dismissDialog();
					}
					if (response.statusCode == 200) {// 请求成功
						if (response.result != null) {

							String str_rlt = response.result;
							JSONObject jsonO = JSON.parseObject(str_rlt);
							String meta = jsonO.getString("meta");
							JSONObject jsonO2 = JSON.parseObject(meta);
							String message = jsonO2.getString("message");
							String errorCode = jsonO2.getString("errorCode");
							if(errorCode.equals("1")){//返回 成功

								JSONObject jsonOO = JSON.parseObject(str_rlt);
								String data = jsonOO.getString("data");
								Log.e("TAG", "=====任务订单 详情 接单提交=====" +data);
								//清空当前订单id
								AppDriver.setOrderid("");
								Dialog_TiShi();
							}else{//返回数据 失败
								CustomToast.showToast(mContext, message, 3);
							}
						} else {
							CustomToast.showToast(mContext, "返回数据为空", 3);
						}
					} else {
						CustomToast.showToast(mContext, "服务器返回错误", 3);
					}
				}
				// 请求数据失败
				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("TAG", "=====任务订单 详情 接单提交 arg1=====" + msg.hashCode() );
					if(dialog.isShowing()){
						dialog.dismissDialog();
					}
					CustomToast.showToast(mContext, "提交失败，连接服务器异常", 3);
				}
			});
		}
	
	
	/*****
	 * 上传图片到 服务器
	 * 
	 * ************/
	private void uploadImage(String imgBase64, final int position){
		// Uploads one picture as a string with ext "jpg" to URL1_6; on success the returned path
		// is prefixed with IMAGEURL and stored in the slot given by position.
		String url = StaticUtil.URL1_6;
		String[] paras = { "accessToken="+accessToken, "ext=jpg","imgBase64=" + imgBase64};
		String AppSecret = CommonUtil.getAppSecret(paras, url);
		// 设置参数接口
		RequestParams params = new RequestParams();
		// 添加头 信息
		params.addHeader("AppSecret", AppSecret);// 设置这些 参数
		// 设置form参数 form键值对
		params.addBodyParameter("accessToken",accessToken);
		params.addBodyParameter("ext", "jpg");
		params.addBodyParameter("imgBase64", imgBase64);
		// No loading dialog is shown here, so several uploads can be in flight at once, each
		// filling its own slot.
		CommonUtil.loadDataPost(mContext, url, params, new RequestCallBack<String>() {
			// 请求数据成功
			@Override
			public void onSuccess(ResponseInfo<String> response) {

				if (response.statusCode == 200) {// 请求成功
					if (response.result != null) {

						String str_rlt = response.result;
						JSONObject jsonO = JSON.parseObject(str_rlt);
						String meta = jsonO.getString("meta");// 解析 返回数据
						JSONObject jsonO2 = JSON.parseObject(meta);
						String message = jsonO2.getString("message");
						String errorCode = jsonO2.getString("errorCode");
						if(errorCode.equals("1")){//返回 成功
							
							JSONObject jsonOO = JSON.parseObject(str_rlt);
							String data = jsonOO.getString("data");// 获得 图片地址

							// The thumbnail URL puts "_120x120" before the last four characters,
							// so a path ending "a.jpg" gives "a_120x120.jpg" for display, while
							// the full URL is what gets submitted.
							String imageurl = StaticUtil.IMAGEURL + data;
							
							String s1 = imageurl.substring(0, imageurl.length() - 4);
							String s2 = imageurl.substring(imageurl.length() - 4, imageurl.length());
							String imageurl2 = s1 + "_120x120" + s2;
							
							// Positions 0 to 6 fill slots 1 to 7; any other position stores
							// nothing and only reaches the log.
							if(position == 0){
								imgUrl_1 = imageurl;
								bitmapUtils.display(iv_1, imageurl2);
							}else if(position == 1){
								imgUrl_2 = imageurl;
								bitmapUtils.display(iv_2, imageurl2);
							}else if(position == 2){
								imgUrl_3 = imageurl;
								bitmapUtils.display(iv_3, imageurl2);
							}else if(position == 3){
								imgUrl_4 = imageurl;
								bitmapUtils.display(iv_4, imageurl2);
							}else if(position == 4){
								imgUrl_5 = imageurl;
								bitmapUtils.display(iv_5, imageurl2);
							}else if(position == 5){
								imgUrl_6 = imageurl;
								bitmapUtils.display(iv_6, imageurl2);
							}else if(position == 6){
								imgUrl_7 = imageurl;
								bitmapUtils.display(iv_7, imageurl2);
							}

							Log.e("TAG", "=====任务订单 详情 接单提交 图片=====" + position + "===" + imageurl);
						}else{//返回数据 失败
							CustomToast.showToast(mContext, message, 3);
						}
					} else {
						CustomToast.showToast(mContext, "返回数据为空", 3);
					}
				} else {
					CustomToast.showToast(mContext, "服务器返回错误", 3);
				}
			}

			// 请求数据失败
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("TAG", "=====任务订单 详情 接单提交 图片 arg1=====" + msg.hashCode() );
				CustomToast.showToast(mContext, "上传图片失败，连接服务器异常", 3);
			}
		});
	}

	/**
	 * Full URLs of the seven uploaded photos, null until each upload succeeds; onClick checks them
	 * before submitting.
	 */
	String imgUrl_1,imgUrl_2,imgUrl_3,imgUrl_4,imgUrl_5,imgUrl_6,imgUrl_7;
	/** 拍照或图库选择图片后的回调 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Odd codes are the camera path; a negative odd code gives -1 here and falls through to
		// the last else branch.
		if (requestCode % 2 == 1) {// 拍照 为1 // 1,3,5,7,9,11,13
			if(resultCode == RESULT_OK){
				File f = new File(Environment.getExternalStorageDirectory()
						+ "/jalvirel/auto360");
				try {
					// The photo is read from the fixed external-storage file, added to the system
					// gallery, and decoded back through the Uri that insertImage returns.
					Uri u = Uri.parse(MediaStore.Images.Media.insertImage(
							getContentResolver(), f.getAbsolutePath(), null,
							null));// 将图片放到系统的图库

					ContentResolver cr = this.getContentResolver();
					try (InputStream in = cr.openInputStream(u)) {
						Bitmap bitmap = BitmapFactory.decodeStream(in);
						// Camera codes 1, 3, ..., 13 give positions 0 to 6, which match iv_1 to
						// iv_7 and imgUrl_1 to imgUrl_7 in uploadImage.
						int position = (requestCode - 1) / 2;
						uploadImage(SelectPictureUtil.convertIconToString(bitmap), position);//上传该图片
						Log.e("TAG", "=== 拍照bitmap 成功===" + bitmap);
					} catch (IOException e) {
						Log.e("TAG", e.getMessage(), e);
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}else{
				Log.e("TAG", "=====任务订单 详情 拍照 resultCode 错误=====");
			}
		} else if (requestCode % 2 == 0) {// 图片库 为 偶数 // 2,4,6,8,10,12,14
			if(resultCode == RESULT_OK){
				if(data != null){
					Uri uri = data.getData();
					ContentResolver cr = this.getContentResolver();
					Bitmap bitmap = null;
					try (InputStream in = cr.openInputStream(uri)) {
						bitmap = BitmapFactory.decodeStream(in);
						Log.e("TAG", "=====任务订单 详情 图库 bitmap 成功=====" + bitmap);

					} catch (IOException e) {
						Log.e("TAG", e.getMessage(), e);
					}
					String image = SelectPictureUtil.convertIconToString(bitmap);//生成 字符串图片
					// Integer division maps even codes to the same slots as the camera codes: 4
					// gives (4 - 1) / 2 = 1, and 14 gives 6.
					int position = (requestCode - 1) / 2;
					uploadImage(image, position);//上传该图片
				}else{
					Log.e("TAG", "=====任务订单 详情 图库 data 为空=====");
				}
			}else{
				Log.e("TAG", "=====任务订单 详情 图库 resultCode 错误=====");
			}
		}else{
			Log.e("TAG", "=====任务订单 详情 图库requestCode 错误=====");
		}
		// The superclass call runs after either branch, including the error ones.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The "more" drop-down built in init and anchored to the title bar's right button in onClick.
	 */
	private PopupWindow popupWindow;
	@Override
	protected void onDestroy() {
		// A transfer still waiting is not sent once the screen is gone.
		nhandler.removeMessages(1);
		super.onDestroy();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
