/*
 * Shows one order passed in as the "Bean" extra and runs its return flow. On create it fills in
 * the order fields, the stored images and a QR code of the order number, and order state 1 or a
 * successful tv_jie call reveals the photo section. Each of the five photo slots takes a camera or
 * gallery image through onActivityResult, which uploads it as Base64, keeps the returned full-size
 * URL in imgUrl1..imgUrl5 and shows a thumbnail. tv_win sends all five URLs and, on success, opens
 * OrderReceivingInfoHuanWinActivity. A tv_shen tap is delayed through nhandler before
 * initChangeOrder runs, and every request signs its "key=value" pairs with
 * CommonUtil.getAppSecret.
 */
package com.jalvirel.auto.driver.orderreceiving;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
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
 * 类描述：还车
 */
public class OrderReceivingInfoHuanActivity extends Activity implements View.OnClickListener {
	private Context mContext;
	@ViewInject(R.id.title_rl_left)
	private RelativeLayout title_rl_left;
	@ViewInject(R.id.title_rl_right)
	private RelativeLayout title_rl_right;

	/**
	 * The three action views: tv_jie calls initDriverTurn, tv_shen schedules the delayed
	 * initChangeOrder, and tv_win submits the five uploaded photo URLs.
	 */
	@ViewInject(R.id.orderreceiving_info_huan_tv_jie)
	private TextView tv_jie;
	@ViewInject(R.id.orderreceiving_info_huan_tv_shen)
	private TextView tv_shen;
	@ViewInject(R.id.orderreceiving_info_huan_tv_wan)
	private TextView tv_win;

	/**
	 * Read-only order details, filled from bean in init: order number, auto SN, user name, mobile,
	 * address and auto style.
	 */
	@ViewInject(R.id.orderreceiving_info_huan_tv_1)
	private TextView tv_1;
	@ViewInject(R.id.orderreceiving_info_huan_tv_2)
	private TextView tv_2;
	@ViewInject(R.id.orderreceiving_info_huan_tv_3)
	private TextView tv_3;
	@ViewInject(R.id.orderreceiving_info_huan_tv_4)
	private TextView tv_4;
	@ViewInject(R.id.orderreceiving_info_huan_tv_5)
	private TextView tv_5;
	@ViewInject(R.id.orderreceiving_info_huan_tv_6)
	private TextView tv_6;

	/**
	 * iv_1..iv_7 only display images already stored on the order; iv_8..iv_12 are the five
	 * clickable upload slots that feed imgUrl1..imgUrl5.
	 */
	@ViewInject(R.id.orderreceiving_info_huan_iv_1)
	private ImageView iv_1;
	@ViewInject(R.id.orderreceiving_info_huan_iv_2)
	private ImageView iv_2;
	@ViewInject(R.id.orderreceiving_info_huan_iv_3)
	private ImageView iv_3;
	@ViewInject(R.id.orderreceiving_info_huan_iv_4)
	private ImageView iv_4;
	@ViewInject(R.id.orderreceiving_info_huan_iv_5)
	private ImageView iv_5;
	@ViewInject(R.id.orderreceiving_info_huan_iv_6)
	private ImageView iv_6;
	@ViewInject(R.id.orderreceiving_info_huan_iv_7)
	private ImageView iv_7;
	@ViewInject(R.id.orderreceiving_info_huan_iv_8)
	private ImageView iv_8;
	@ViewInject(R.id.orderreceiving_info_huan_iv_9)
	private ImageView iv_9;
	@ViewInject(R.id.orderreceiving_info_huan_iv_10)
	private ImageView iv_10;
	@ViewInject(R.id.orderreceiving_info_huan_iv_11)
	private ImageView iv_11;
	@ViewInject(R.id.orderreceiving_info_huan_iv_12)
	private ImageView iv_12;

	@ViewInject(R.id.orderreceiving_info_huan_ll)
	private LinearLayout orderreceiving_info_huan_ll;

	/**
	 * Holds the QR bitmap built by showOrderQRCode; it is left as the layout set it when the order
	 * number is empty.
	 */
	@ViewInject(R.id.orderreceiving_info_huan_iv_scan)
	private ImageView iv_scan;

	/**
	 * Opened below the right title bar view on tap; built once in init and reused.
	 */
	private PopupWindow popupWindow;
	private SharedPreferences preferences;
	/**
	 * Read once in init from the "my_message" preferences, with "" when no token was saved, and
	 * sent with every request.
	 */
	String accessToken;
	Bean_OrderReceiving bean;
	/**
	 * Each stays null until its slot's upload succeeds, so the tv_win check refuses to submit
	 * while any slot is still empty.
	 */
	String imgUrl1;
	String imgUrl2;
	String imgUrl3;
	String imgUrl4;
	String imgUrl5;
	/**
	 * Shared progress dialog: the accept, transfer and submit requests show it, and each callback
	 * dismisses it only if it is still showing.
	 */
	MyDialog dialog;

	BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so these two
		// calls cannot swap.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.orderreceiving_info_huan);
		// Fills every @ViewInject field from the inflated layout; init uses those fields, so it
		// must run after this call.
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		mContext = this;
		preferences = getSharedPreferences("my_message", Context.MODE_PRIVATE);
		accessToken = preferences.getString("accessToken", "");
		title_rl_left.setVisibility(View.VISIBLE);
		title_rl_left.setOnClickListener(this);
		title_rl_right.setVisibility(View.VISIBLE);
		title_rl_right.setOnClickListener(this);
		iv_8.setOnClickListener(this);
		iv_9.setOnClickListener(this);
		iv_10.setOnClickListener(this);
		iv_11.setOnClickListener(this);
		iv_12.setOnClickListener(this);
		tv_win.setOnClickListener(this);
		tv_jie.setOnClickListener(this);
		tv_shen.setOnClickListener(this);

		bitmapUtils = new BitmapUtils(mContext);
		// The order arrives as a Serializable extra under "Bean"; everything below and every
		// request reads its id and fields.
		bean = (Bean_OrderReceiving) getIntent().getSerializableExtra("Bean");
		showOrderQRCode();
		tv_1.setText(bean.getOrderNum());
		tv_2.setText(bean.getAutoSN());
		tv_3.setText(bean.getUserName());
		tv_4.setText(bean.getMobile());
		tv_5.setText(bean.getAddress());
		tv_6.setText(bean.getAutoStyle());

		// Images load asynchronously through BitmapUtils, so the views may fill in after init
		// returns.
		bitmapUtils.display(iv_1, bean.getDriverLicenceImgUrl());
		bitmapUtils.display(iv_2, bean.getIdCardImgUrl());
		bitmapUtils.display(iv_3, bean.getPolicyImgUrl());
		bitmapUtils.display(iv_4, bean.getFrontImgUrl());
		bitmapUtils.display(iv_5, bean.getBackImgUrl());
		bitmapUtils.display(iv_6, bean.getLeftImgUrl());
		bitmapUtils.display(iv_7, bean.getRightImgUrl());

		View view = View.inflate(getApplicationContext(), R.layout.popupwindow,
				null);
		// The last argument makes the popup focusable, so it takes touches and the back key while
		// it is open.
		popupWindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		CommonUtil.initPopupwindow(view, popupWindow, this);

		dialog = new MyDialog(mContext);

		// Only state 1 changes the layout here: the accept and transfer buttons are hidden and the
		// photo section is shown, the same result a successful initDriverTurn gives. Every other
		// state keeps the layout as inflated.
		if (bean.getState() == 0) {
		} else if (bean.getState() == 1) {
			tv_jie.setVisibility(View.GONE);
			tv_shen.setVisibility(View.GONE);
			orderreceiving_info_huan_ll.setVisibility(View.VISIBLE);
		} else {
		}
	}

	/**
	 * 根据订单号生成二维码
	 */
	public void showOrderQRCode() {
		// A null or empty order number is skipped. A WriterException is only printed, leaving
		// iv_scan unchanged.
		String info = bean.getOrderNum();
		if (!TextUtils.isEmpty(info)) {
			try {
				Bitmap mBitmap = EncodingHandler
						.createQRCode(info, 350);
				iv_scan.setImageBitmap(mBitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. All click targets registered in init arrive here, and any other
		// id does nothing.
		switch (v.getId()) {
		case R.id.title_rl_left:
			finish();
			break;
		case R.id.title_rl_right:
			popupWindow.showAsDropDown(v);
			break;
		case R.id.orderreceiving_info_huan_tv_shen:
			Toast.makeText(mContext, "申请转单中，请稍后", Toast.LENGTH_SHORT).show();
			// 发送消息
			Message message = nhandler.obtainMessage(1);
			// The transfer request only goes out 3000 ms after the last tap, through message 1 in
			// nhandler. A tap replaces a message still waiting, so one request goes out.
			nhandler.removeMessages(1);
			nhandler.sendMessageDelayed(message, 3000);
			break;
		case R.id.orderreceiving_info_huan_tv_jie:
			// Sends the order id as text; on success the photo section appears without reloading
			// the screen.
			initDriverTurn(accessToken, String.valueOf(bean.getId()));
			break;
		case R.id.orderreceiving_info_huan_iv_8:
			// The slots pass odd codes 1, 3, 5, 7 and 9. onActivityResult treats odd codes as
			// camera results and maps each code to a slot with (code - 1) / 2, so 1 maps to slot 0
			// (imgUrl1, iv_8) and 9 maps to slot 4 (imgUrl5, iv_12).
			SelectPictureUtil.showPopwindow(mContext,
					OrderReceivingInfoHuanActivity.this, 1);
			break;
		case R.id.orderreceiving_info_huan_iv_9:
			SelectPictureUtil.showPopwindow(mContext,
					OrderReceivingInfoHuanActivity.this, 3);
			break;
		case R.id.orderreceiving_info_huan_iv_10:
			SelectPictureUtil.showPopwindow(mContext,
					OrderReceivingInfoHuanActivity.this, 5);
			break;
		case R.id.orderreceiving_info_huan_iv_11:
			SelectPictureUtil.showPopwindow(mContext,
					OrderReceivingInfoHuanActivity.this, 7);
			break;
		case R.id.orderreceiving_info_huan_iv_12:
			SelectPictureUtil.showPopwindow(mContext,
					OrderReceivingInfoHuanActivity.this, 9);
			break;
		case R.id.orderreceiving_info_huan_tv_wan:
			// Submission needs all five uploads to have finished successfully; an upload that
			// failed leaves its field null and keeps this toast showing.
			if (imgUrl1 == null || imgUrl2 == null || imgUrl3 == null
					|| imgUrl4 == null || imgUrl5 == null) {
				Toast.makeText(mContext, "请把图片填写完整", Toast.LENGTH_SHORT).show();
			} else {
				// Argument order is front, back, left, right, certificate, matching iv_8 through
				// iv_12 and imgUrl1 through imgUrl5.
				initTakeCarPic(accessToken, String.valueOf(bean.getId()),
						imgUrl1, imgUrl2, imgUrl3, imgUrl4, imgUrl5);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * initChangeOrder:转单
	 * 
	 * @param AccessToken
	 * @param DeliverId
	 */
	private void initChangeOrder(String AccessToken, String DeliverId) {
		// Runs only from nhandler after the 3000 ms delay. On success it shows a toast and closes
		// the screen, and any failure leaves the screen open.
		dialog.showDialog();
		final String URL = StaticUtil.URL1_5;
		// The signature is computed over the raw "key=value" strings plus the URL, while the body
		// carries the URL-encoded values.
		String[] keys = { "accessToken=" + AccessToken,
				"driverAssignId=" + DeliverId };
		String AppSecret = CommonUtil.getAppSecret(keys, URL);
		RequestParams params = new RequestParams();
		params.addHeader("AppSecret", AppSecret);
		params.addBodyParameter("accessToken",
				CommonUtil.UrlEncode(AccessToken));
		params.addBodyParameter("driverAssignId",
				CommonUtil.UrlEncode(DeliverId));

		CommonUtil.loadDataPost(mContext, URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						if (dialog.isShowing()) {
							dialog.dismissDialog();
						}
						// Success needs three things in turn: HTTP 200, a non-null body, and
						// meta.errorCode equal to "1". Any other errorCode shows the server's
						// meta.message.
						if (response.statusCode == 200) {
							if (response.result != null) {
								String meta = JSON.parseObject(response.result)
										.getString("meta");
								String message_Prompt = JSON
										.parseObject(meta).getString("message");
								if (JSON.parseObject(meta)
										.getString("errorCode").equals("1")) {
									String data = JSON.parseObject(
											response.result).getString("data");
									Log.e("TAG", "=====任务订单 详情 转单====="
											+ data);
									CustomToast.showToast(mContext, "转单成功",
											3);
									finish();
								} else {
									// meta 错误信息返回
									CustomToast.showToast(mContext,
											message_Prompt, 3);
								}
							} else {
								// 返回的数据为空
								CustomToast.showToast(mContext, "返回数据为空",
										3);
							}
						} else {
							// 请求失败,服务器错误
							CustomToast.showToast(mContext, "服务器返回错误",
									3);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("TAG", "=====任务订单 详情 转单 arg1====="
								+ arg1.hashCode());
						if (dialog.isShowing()) {
							dialog.dismissDialog();
						}
						CustomToast
								.showToast(mContext, "转单失败，连接服务器异常", 3);
					}
				});
	}

	/**
	 * Accepts the order on the server. On success it switches the layout to the photo section and
	 * records the order id in AppDriver before calling AppDriver.location().
	 */
	private void initDriverTurn(String AccessToken, String DeliverId) {
		dialog.showDialog();
		final String URL = StaticUtil.URL1_4;
		String[] keys = { "accessToken=" + AccessToken,
				"driverAssignId=" + DeliverId };
		String AppSecret = CommonUtil.getAppSecret(keys, URL);
		RequestParams params = new RequestParams();
		params.addHeader("AppSecret", AppSecret);
		params.addBodyParameter("accessToken",
				CommonUtil.UrlEncode(AccessToken));
		params.addBodyParameter("driverAssignId",
				CommonUtil.UrlEncode(DeliverId));

		CommonUtil.loadDataPost(mContext, URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						if (dialog.isShowing()) {
							dialog.dismissDialog();
						}
						if (response.statusCode == 200) {
							if (response.result != null) {
								String meta = JSON.parseObject(response.result)
										.getString("meta");
								String message_Prompt = JSON
										.parseObject(meta).getString("message");
								if (JSON.parseObject(meta)
										.getString("errorCode").equals("1")) {
									String data = JSON.parseObject(
											response.result).getString("data");
									Log.e("TAG", "=====任务订单 详情 接单====="
											+ data);
									CustomToast.showToast(mContext, "接单成功",
											3);
									tv_jie.setVisibility(View.GONE);
									tv_shen.setVisibility(View.GONE);
									orderreceiving_info_huan_ll
											.setVisibility(View.VISIBLE);
									// Stays set until initTakeCarPic succeeds and clears it with
									// "".
									AppDriver.setOrderid(String
											.valueOf(bean.getId()));
									AppDriver.location();
								} else {
									// meta 错误信息返回
									CustomToast.showToast(mContext,
											message_Prompt, 3);
								}
							} else {
								// 返回的数据为空
								CustomToast.showToast(mContext, "返回数据为空",
										3);
							}
						} else {
							// 请求失败,服务器错误
							CustomToast.showToast(mContext, "服务器返回错误",
									3);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("TAG", "=====任务订单 详情 接单arg1=====" + arg1.hashCode());
						if (dialog.isShowing()) {
							dialog.dismissDialog();
						}
						CustomToast
								.showToast(mContext, "接单失败，连接服务器异常", 3);
					}
				});
	}

	/**
	 * onActivityResult:判断是通过什么方式获取的图片（奇数为拍照，偶数为图库）
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Odd codes are camera results and even codes are gallery results, and both map to the
		// same slot with integer division. For example, code 3 gives (3 - 1) / 2 = 1 and code 4
		// gives (4 - 1) / 2 = 1, so both fill imgUrl2 and iv_9. A negative odd code has remainder
		// -1 in Java and falls through to the last branch.
		if (requestCode % 2 == 1) {
			// 如果是直接从相机获取
			if (resultCode == RESULT_OK) {
				// The camera result is read from this fixed path on external storage, not from the
				// returned Intent, so the capture must have written its image there.
				File picture = new File(Environment.getExternalStorageDirectory()
						+ "/jalvirel/auto360");
				Uri mImageCaptureUri;
				try {
					// Inserts that file into MediaStore and reopens it through the returned
					// content Uri to decode the bitmap. A FileNotFoundException from the insert
					// skips the upload.
					mImageCaptureUri = Uri.parse(MediaStore.Images.Media
							.insertImage(getContentResolver(),
									picture.getAbsolutePath(), null, null));
					Bitmap newBitmap = null;
					ContentResolver cr = this.getContentResolver();
					try (InputStream in = cr.openInputStream(mImageCaptureUri)) {
						newBitmap = BitmapFactory.decodeStream(in);

						// The upload starts only after decoding succeeds inside this try block, so
						// an IOException while reading logs the error and uploads nothing.
						int i = (requestCode - 1) / 2;
						uploadImage(
								SelectPictureUtil
										.convertIconToString(newBitmap),
								i);
						Log.e("TAG", "=== 拍照bitmap 成功===" + newBitmap);
					} catch (IOException e) {
						Log.e("TAG", e.getMessage(), e);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				Log.e("TAG", "=====任务订单 详情 还车 拍照 resultCode 错误=====");
			}
		} else if (requestCode % 2 == 0) {
			// 从相册获取
			if (resultCode == RESULT_OK) {
				// A gallery result carries the picked image as the Intent's data Uri; with no
				// Intent, nothing is uploaded.
				if (data != null) {
					Uri uri = data.getData();
					ContentResolver cr = this.getContentResolver();
					Bitmap bitmap = null;
					try (InputStream in = cr.openInputStream(uri)) {
						bitmap = BitmapFactory.decodeStream(in);
						Log.e("TAG", "=====任务订单 详情 还车 图库 bitmap 成功=====" + bitmap);
					} catch (IOException e) {
						Log.e("TAG", e.getMessage(), e);
					}
					// Unlike the camera branch, the upload here runs after the try block, so it
					// goes ahead even when reading the stream failed and bitmap is still null.
					String image = SelectPictureUtil.convertIconToString(bitmap);
					int i = (requestCode - 1) / 2;
					uploadImage(image, i);
				} else {
					Log.e("TAG", "=====任务订单 详情还车  图库 data 为空=====");
				}
			} else {
				Log.e("TAG", "=====任务订单 详情 还车 图库 resultCode 错误=====");
			}
		} else {
			Log.e("TAG", "=====任务订单 详情 还车图库requestCode 错误=====");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Submits the return with the five uploaded full-size URLs; each one must come from a
	 * successful uploadImage.
	 */
	private void initTakeCarPic(String accessToken, String DeliverId,
			String FrontPicture, String BackPicture, String LeftPicture,
			String RightPicture, String CertificatePicture) {

		dialog.showDialog();
		final String URL = StaticUtil.URL1_7;
		// All seven pairs go into the signature, but only the two ids below are URL-encoded in the
		// body; the image URLs are sent as returned by the upload.
		String[] ParameBody = { "accessToken=" + accessToken,
				"driverAssignId=" + DeliverId,
				"frontImgUrl=" + FrontPicture, "backImgUrl=" + BackPicture,
				"leftImgUrl=" + LeftPicture, "rightImgUrl=" + RightPicture,
				"certImgUrl=" + CertificatePicture };

		String AppSecret = CommonUtil.getAppSecret(ParameBody, URL);
		RequestParams params = new RequestParams();
		params.addHeader("AppSecret", AppSecret);
		params.addBodyParameter("accessToken",
				CommonUtil.UrlEncode(accessToken));
		params.addBodyParameter("driverAssignId",
				CommonUtil.UrlEncode(DeliverId));

		params.addBodyParameter("frontImgUrl", FrontPicture);
		params.addBodyParameter("backImgUrl", BackPicture);
		params.addBodyParameter("leftImgUrl", LeftPicture);
		params.addBodyParameter("rightImgUrl", RightPicture);
		params.addBodyParameter("certImgUrl", CertificatePicture);

		CommonUtil.loadDataPost(mContext, URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						if (dialog.isShowing()) {
							dialog.dismissDialog();
						}
						if (response.statusCode == 200) {
							if (response.result != null) {
								String meta = JSON.parseObject(response.result)
										.getString("meta");
								String message_Prompt = JSON
										.parseObject(meta).getString("message");
								if (JSON.parseObject(meta)
										.getString("errorCode").equals("1")) {
									String data = JSON.parseObject(
											response.result).getString("data");
									Log.e("TAG", "=====任务订单 详情 还车=====" + data);
									// Clearing the order id with "" ends the tracking that
									// initDriverTurn set up. The bean is handed on to the next
									// screen and this one finishes.
									AppDriver.setOrderid("");
									Intent intent = new Intent(
											getApplicationContext(),
											OrderReceivingInfoHuanWinActivity.class);
									intent.putExtra("Bean", bean);
									startActivity(intent);
									finish();
								} else {
									CustomToast.showToast(mContext,
											message_Prompt, 3);
								}
							} else {
								CustomToast.showToast(mContext, "返回数据为空",
										3);
							}
						} else {
							CustomToast.showToast(mContext, "服务器返回错误",
									3);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("TAG", "=====任务订单 详情 还车 arg1=====" + arg1.hashCode());
						if (dialog.isShowing()) {
							dialog.dismissDialog();
						}
						CustomToast
								.showToast(mContext, "还车失败，连接服务器异常", 3);
					}
				});
	}

	/**
	 * uploadImage:上传图片
	 * 
	 * @param bitmapBase64
	 */
	private void uploadImage(String bitmapBase64, final int i) {
		// Uploads one Base64 JPEG for slot i and fills that slot on success. No progress dialog is
		// shown, so several uploads can be in flight at once; each callback keeps its own i and
		// writes only its own field and view.
		final String URL = StaticUtil.URL1_6;
		String[] keys = { "accessToken=" + accessToken, "ext=" + "jpg",
				"imgBase64=" + bitmapBase64 };
		String AppSecret = CommonUtil.getAppSecret(keys, URL);
		RequestParams params = new RequestParams();
		params.addHeader("AppSecret", AppSecret);
		params.addBodyParameter("accessToken", accessToken);
		params.addBodyParameter("ext", "jpg");
		params.addBodyParameter("imgBase64", bitmapBase64);
		CommonUtil.loadDataPost(mContext, URL, params,
				new RequestCallBack<String>() {
					// 请求服务器成功
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						if (response.statusCode == 200) {
							if (response.result != null) {
								String meta = JSON.parseObject(response.result)
										.getString("meta");
								String message_Prompt = JSON
										.parseObject(meta).getString("message");
								if (JSON.parseObject(meta)
										.getString("errorCode").equals("1")) {
									String meta_image = JSON.parseObject(
											response.result).getString("data");
									// 大图片
									String imgUrl = StaticUtil.IMAGEURL
											+ meta_image;
									// 截取大图片
									String s1 = imgUrl.substring(0,
											imgUrl.length() - 4);
									// The thumbnail URL is built by cutting off the last four
									// characters and putting "_120x120" in front of them. For
									// example, base + "a/b.jpg" splits into base + "a/b" and
									// ".jpg", giving base + "a/b_120x120.jpg". This assumes a
									// four-character extension such as ".jpg".
									String s2 = imgUrl.substring(
											imgUrl.length() - 4,
											imgUrl.length());
									// 小图片
									String exm = s1 + "_120x120" + s2;
									// imgUrlN keeps the full-size URL that is submitted later,
									// while the ImageView gets the 120x120 thumbnail. A slot index
									// outside 0..4 stores nothing.
									if (i == 0) {
										imgUrl1 = imgUrl;
										bitmapUtils.display(iv_8, exm);
									} else if (i == 1) {
										imgUrl2 = imgUrl;
										bitmapUtils.display(iv_9, exm);
									} else if (i == 2) {
										imgUrl3 = imgUrl;
										bitmapUtils.display(iv_10, exm);
									} else if (i == 3) {
										imgUrl4 = imgUrl;
										bitmapUtils.display(iv_11, exm);
									} else if (i == 4) {
										imgUrl5 = imgUrl;
										bitmapUtils.display(iv_12, exm);
									}
									Log.e("TAG", "=====任务订单 详情 还车 图片=====" + i
											+ "===" + imgUrl);
								} else {
									// meta 错误信息返回
									CustomToast.showToast(mContext,
											message_Prompt, 3);
								}
							} else {
								// 返回的数据为空
								CustomToast.showToast(mContext, "返回数据为空",
										3);
							}
						} else {
							// 请求失败,服务器错误
							CustomToast.showToast(mContext, "服务器返回错误",
									3);
						}
					}

					// 请求服务器失败
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failed upload leaves the slot's field unchanged, so a slot that had no
						// image before still blocks submission.
						Log.e("TAG", "=====任务订单 详情 还车 图片 arg1====="
								+ arg1.hashCode());
						CustomToast.showToast(mContext, "上传图片失败，连接服务器异常",
								3);
					}
				});
	}

	/**
	 * Runs on the main thread's looper because it is created while the activity is constructed.
	 * Only message 1 is handled, and it sends the transfer request for the current bean.
	 */
	@SuppressLint("HandlerLeak")
	Handler nhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 申请转单
			case 1:
				initChangeOrder(accessToken, String.valueOf(bean.getId()));
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		// A transfer still waiting is not sent once the screen is gone.
		nhandler.removeMessages(1);
		// Queued messages are removed before the activity tears down, so a delayed transfer cannot
		// reach initChangeOrder after the screen closes.
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only delegates to the superclass. Whether configuration changes reach this method or
		// recreate the activity depends on the manifest, not on this code.
		super.onConfigurationChanged(newConfig);
	}
}
