/*
 * Shows one order: it reads the order passed in the starting Intent, fills the text fields, draws
 * a QR code of the order number and, depending on the order type, requests a detail record whose
 * image URLs fill the photo slots. Type 1 calls initjie with the order id and type 2 calls
 * inithuan with the orderId. Each callback keeps its parsed record in detailJie or detailHuan.
 * onClick reads those same records, so a tapped photo opens in OrderForm_Detail_D only after the
 * matching request has stored it. Setup runs in a fixed order: layout, view injection, then init.
 */
package com.jalvirel.auto.driver.orderform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.WriterException;
import com.jalvirel.auto.driver.R;
import com.jalvirel.auto.driver.bean.Bean_OrderForm;
import com.jalvirel.auto.driver.bean.Bean_Order_Detail;
import com.jalvirel.auto.driver.helper.CustomToast;
import com.jalvirel.auto.driver.helper.EncodingHandler;
import com.jalvirel.auto.driver.util.CommonUtil;
import com.jalvirel.auto.driver.util.StaticUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

public class OrderForm_Detail extends Activity implements View.OnClickListener {

	@ViewInject(R.id.orderform_detail_tv_1)
	private TextView tv_1;
	@ViewInject(R.id.orderform_detail_tv_2)
	private TextView tv_2;
	@ViewInject(R.id.orderform_detail_tv_3)
	private TextView tv_3;
	@ViewInject(R.id.orderform_detail_tv_4)
	private TextView tv_4;
	@ViewInject(R.id.orderform_detail_tv_5)
	private TextView tv_5;
	@ViewInject(R.id.orderform_detail_tv_5_1)
	private TextView tv_5_1;
	@ViewInject(R.id.orderform_detail_tv_6)
	private TextView tv_6;
	/**
	 * The ImageViews, layouts and labels from here to tv_huan are not annotated, so they stay null
	 * until init looks them up with findViewById; the annotated fields are filled by
	 * ViewUtils.inject instead.
	 */
	private ImageView iv_1;
	private ImageView iv_2;
	private ImageView iv_3;
	private ImageView iv_4;
	private ImageView iv_5;
	private ImageView iv_6;
	private ImageView iv_7;
	private ImageView iv_8;
	private ImageView iv_9;
	private ImageView iv_10;
	private ImageView iv_11;
	private ImageView iv_12;
	private LinearLayout ll_jie;
	private LinearLayout ll_jiao;
	private LinearLayout ll_huan;
	private TextView tv_jie;
	private TextView tv_jiao;
	private TextView tv_huan;

	@ViewInject(R.id.orderform_detail_iv_scan)
	private ImageView iv_scan;
	/**
	 * Set once in init from the Intent and read again on every click to pick which detail record a
	 * tap uses.
	 */
	Bean_OrderForm bean;
	/**
	 * Created in init before either request starts, because both success callbacks load their
	 * images through it.
	 */
	BitmapUtils bitmapUtils;
	// Empty until the detail answer arrives, so a photo tapped before then (or after a failed
	// request) has no URL and opens nothing.
	Bean_Order_Detail detailJie = new Bean_Order_Detail();
	/**
	 * Only inithuan's callback replaces this, and inithuan runs only for type 2 orders.
	 */
	Bean_Order_Detail detailHuan = new Bean_Order_Detail();
	
	@ViewInject(R.id.title_rl_left)
	private RelativeLayout title_rl_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.orderform_item_detail);
		// Injection must follow setContentView so the @ViewInject fields find their views; init
		// then uses title_rl_left and tv_1 to tv_6 directly.
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		title_rl_left.setVisibility(View.VISIBLE);
		title_rl_left.setOnClickListener(this);

		// These views have no @ViewInject annotation, so they are looked up here, and the click
		// listeners below need them to be non-null.
		iv_1 = (ImageView) findViewById(R.id.orderform_detail_iv_1);
		iv_2 = (ImageView) findViewById(R.id.orderform_detail_iv_2);
		iv_3 = (ImageView) findViewById(R.id.orderform_detail_iv_3);
		iv_4 = (ImageView) findViewById(R.id.orderform_detail_iv_4);
		iv_5 = (ImageView) findViewById(R.id.orderform_detail_iv_5);
		iv_6 = (ImageView) findViewById(R.id.orderform_detail_iv_6);
		iv_7 = (ImageView) findViewById(R.id.orderform_detail_iv_7);
		iv_8 = (ImageView) findViewById(R.id.orderform_detail_iv_8);
		iv_9 = (ImageView) findViewById(R.id.orderform_detail_iv_9);
		iv_10 = (ImageView) findViewById(R.id.orderform_detail_iv_10);
		iv_11 = (ImageView) findViewById(R.id.orderform_detail_iv_11);
		iv_12 = (ImageView) findViewById(R.id.orderform_detail_iv_12);
		ll_huan = (LinearLayout) findViewById(R.id.orderform_detail_ll_huan);
		ll_jiao = (LinearLayout) findViewById(R.id.orderform_detail_ll_jiao);
		ll_jie = (LinearLayout) findViewById(R.id.orderform_detail_ll_jie);
		tv_huan = (TextView) findViewById(R.id.orderform_detail_tv_huan);
		tv_jiao = (TextView) findViewById(R.id.orderform_detail_tv_jiao);
		tv_jie = (TextView) findViewById(R.id.orderform_detail_tv_jie);

		iv_1.setOnClickListener(this);
		iv_2.setOnClickListener(this);
		iv_3.setOnClickListener(this);
		iv_4.setOnClickListener(this);
		iv_5.setOnClickListener(this);
		iv_6.setOnClickListener(this);
		iv_7.setOnClickListener(this);
		iv_8.setOnClickListener(this);
		iv_9.setOnClickListener(this);
		iv_10.setOnClickListener(this);
		iv_11.setOnClickListener(this);
		iv_12.setOnClickListener(this);

		// Expected as a Serializable under "Bean"; everything below reads it, so it must be set
		// before showOrderQRCode() and the text fields.
		bean = (Bean_OrderForm) getIntent().getSerializableExtra("Bean");
		bitmapUtils = new BitmapUtils(this);
		showOrderQRCode();

		tv_1.setText(bean.getOrderNum());
		tv_2.setText(bean.getAutoSN());
		tv_3.setText(bean.getUserName());
		tv_4.setText(bean.getMobile());
		tv_5.setText(bean.getAddress());
		tv_6.setText(bean.getAutoStyle());
		// Only types 1 and 2 are handled. Any other type starts no request, leaves every section
		// visible and keeps the layout's own address label.
		if (bean.getType() == 1) {
			tv_huan.setVisibility(View.GONE);
			ll_huan.setVisibility(View.GONE);
			tv_jiao.setVisibility(View.GONE);
			ll_jiao.setVisibility(View.GONE);
			// Type 1 sends the order's id while type 2 sends its orderId, each to its own
			// endpoint.
			initjie(String.valueOf(bean.getId()));
			tv_5_1.setText("接车地址：");
		} else if (bean.getType() == 2) {
			tv_jie.setVisibility(View.GONE);
			ll_jie.setVisibility(View.GONE);
			tv_jiao.setVisibility(View.VISIBLE);
			ll_jiao.setVisibility(View.VISIBLE);
			inithuan(String.valueOf(bean.getOrderId()));
			tv_5_1.setText("还车地址：");
		}
	}

	private void initjie(String id) {
		// The signature is built from the same "id=<value>" pair that goes into the body, so the
		// header and the body parameter must keep the same name and value.
		String path = StaticUtil.URL1_12;
		String[] strs = { "id=" + id };
		String sign = CommonUtil.getAppSecret(strs, path);
		RequestParams rp = new RequestParams();
		rp.addHeader("AppSecret", sign);
		rp.addBodyParameter("id", CommonUtil.UrlEncode(id));
		CommonUtil.loadDataPost(getApplicationContext(), path, rp,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Any status other than 200, a null body, or a meta errorCode other than
						// "1" each end in a toast, and then no image is loaded and detailJie stays
						// as it was.
						if (arg0.statusCode == 200) {
							if (arg0.result != null) {
								// The reply is expected as
								// {"meta":{"errorCode":..,"message":..},"data":{..}}. The meta
								// message is read before the check so it can be shown when
								// errorCode is not "1".
								String json = JSON.parseObject(arg0.result)
										.getString("meta");
								String message = JSON.parseObject(json)
										.getString("message");
								if (JSON.parseObject(json).getString("errorCode")
										.equals("1")) {

									String data = JSON.parseObject(arg0.result)
											.getString("data");
									// detailJie stays empty until this line runs, and only this
									// callback assigns it.
									detailJie = JSON.parseObject(data,
											Bean_Order_Detail.class);
									Log.e("TAG", "===接车===" + data);
									// iv_1 to iv_3 are shared with inithuan, while iv_4 to iv_7
									// are filled only on this path.
									bitmapUtils.display(iv_1,
											detailJie.getDriverLicenceImgUrl());
									bitmapUtils.display(iv_2,
											detailJie.getIdCardImgUrl());
									bitmapUtils.display(iv_3,
											detailJie.getPolicyImgUrl());
									bitmapUtils.display(iv_4,
											detailJie.getFrontImgUrl());
									bitmapUtils.display(iv_5,
											detailJie.getBackImgUrl());
									bitmapUtils.display(iv_6,
											detailJie.getLeftImgUrl());
									bitmapUtils.display(iv_7,
											detailJie.getRightImgUrl());
								} else {
									CustomToast.showToast(
											getApplicationContext(), message, 3);

								}
							}else {
								CustomToast.showToast(
										getApplicationContext(),
										"返回数据为空", 3);
							}

						} else {
							CustomToast.showToast(getApplicationContext(),
									"服务器返回错误", 3);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Only the hash of the failure message is logged. The user sees a fixed
						// toast and the photos stay as the layout set them.
						Log.e("TAG", "===arg1===" + arg1.hashCode());
						CustomToast.showToast(
								getApplicationContext(),
								"获取接车订单详情失败，连接服务器异常", 3);

					}
				});
	}

	/**
	 * Loads the huan detail for a type 2 order by orderId rather than id.
	 */
	private void inithuan(String orderId) {
		// The request is signed the same way as in initjie, but over the "orderId=<value>" pair,
		// which is also the body parameter.
		String path = StaticUtil.URL1_9;
		String[] strs = { "orderId=" + orderId };
		String sign = CommonUtil.getAppSecret(strs, path);
		RequestParams rp = new RequestParams();
		rp.addHeader("AppSecret", sign);
		rp.addBodyParameter("orderId", CommonUtil.UrlEncode(orderId));
		CommonUtil.loadDataPost(getApplicationContext(), path, rp,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (arg0.statusCode == 200) {
							if (arg0.result != null) {
								String json = JSON.parseObject(arg0.result)
										.getString("meta");
								String message = JSON.parseObject(json)
										.getString("message");
								if (JSON.parseObject(json).getString("errorCode")
										.equals("1")) {

									String data = JSON.parseObject(arg0.result)
											.getString("data");
									// detailHuan stays empty until this line runs, and only this
									// callback assigns it.
									detailHuan = JSON.parseObject(data,
											Bean_Order_Detail.class);
									Log.e("TAG", "===还车===" + data);
									// iv_1 to iv_3 show the same three document images as in
									// initjie, and iv_8 to iv_12 hold this path's own images,
									// which use the getters ending in 1 plus the cert image.
									bitmapUtils.display(iv_1,
											detailHuan.getDriverLicenceImgUrl());
									bitmapUtils.display(iv_2,
											detailHuan.getIdCardImgUrl());
									bitmapUtils.display(iv_3,
											detailHuan.getPolicyImgUrl());
									bitmapUtils.display(iv_8,
											detailHuan.getFrontImgUrl1());
									bitmapUtils.display(iv_9,
											detailHuan.getBackImgUrl1());
									bitmapUtils.display(iv_10,
											detailHuan.getLeftImgUrl1());
									bitmapUtils.display(iv_11,
											detailHuan.getRightImgUrl1());
									bitmapUtils.display(iv_12,
											detailHuan.getCertImgUrl());
								} else {
									CustomToast.showToast(
											getApplicationContext(),
											message, 3);
								}

							} else {
								CustomToast.showToast(
										getApplicationContext(),"返回数据为空", 3);
							}

						} else {
							CustomToast.showToast(getApplicationContext(),"服务器返回错误", 3);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("TAG", "===arg1===" + arg1.hashCode());
						CustomToast.showToast(
								getApplicationContext(),
								"获取还车订单详情失败，连接服务器异常", 3);
					}
				});
	}

	/**
	 * Encodes the order number with EncodingHandler and the fixed 350 argument. A null or empty
	 * order number skips encoding, and a WriterException is only printed, so in both cases iv_scan
	 * keeps whatever the layout gave it.
	 */
	public void showOrderQRCode() {
		String zxingstring = bean.getOrderNum();
		if (!TextUtils.isEmpty(zxingstring)) {
			try {
				Bitmap zxingbitmap = EncodingHandler.createQRCode(zxingstring,
						350);
				iv_scan.setImageBitmap(zxingbitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left:
			finish();
			break;
		case R.id.orderform_detail_iv_1:

			// iv_1 to iv_3 are filled by both requests, so the order type picks the record. For
			// example, a type 2 order reads detailHuan's driver licence URL here.
			if (bean.getType() == 1) {
				if (!TextUtils.isEmpty(detailJie.getDriverLicenceImgUrl())) {
					Intent intent1 = new Intent(this, OrderForm_Detail_D.class);
					intent1.putExtra("Bean", detailJie.getDriverLicenceImgUrl());
					startActivity(intent1);
				}
			} else if (bean.getType() == 2) {
				if (!TextUtils.isEmpty(detailHuan.getDriverLicenceImgUrl())) {
					Intent intent1 = new Intent(this, OrderForm_Detail_D.class);
					intent1.putExtra("Bean",
							detailHuan.getDriverLicenceImgUrl());
					startActivity(intent1);
				}
			}

			break;
		case R.id.orderform_detail_iv_2:
			if (bean.getType() == 1) {
				if (!TextUtils.isEmpty(detailJie.getIdCardImgUrl())) {
					Intent intent2 = new Intent(this, OrderForm_Detail_D.class);
					intent2.putExtra("Bean", detailJie.getIdCardImgUrl());
					startActivity(intent2);
				}
			} else if (bean.getType() == 2) {
				if (!TextUtils.isEmpty(detailHuan.getIdCardImgUrl())) {
					Intent intent2 = new Intent(this, OrderForm_Detail_D.class);
					intent2.putExtra("Bean", detailHuan.getIdCardImgUrl());
					startActivity(intent2);
				}
			}

			break;
		case R.id.orderform_detail_iv_3:
			if (bean.getType() == 1) {
				if (!TextUtils.isEmpty(detailJie.getPolicyImgUrl())) {
					Intent intent3 = new Intent(this, OrderForm_Detail_D.class);
					intent3.putExtra("Bean", detailJie.getPolicyImgUrl());
					startActivity(intent3);
				}
			} else if (bean.getType() == 2) {
				if (!TextUtils.isEmpty(detailHuan.getPolicyImgUrl())) {
					Intent intent3 = new Intent(this, OrderForm_Detail_D.class);
					intent3.putExtra("Bean", detailHuan.getPolicyImgUrl());
					startActivity(intent3);
				}
			}

			break;
		case R.id.orderform_detail_iv_4:
			// iv_4 to iv_7 always read detailJie. For a type 2 order that record is never filled
			// from the server, because only initjie's callback assigns it.
			if (!TextUtils.isEmpty(detailJie.getFrontImgUrl())) {
				Intent intent4 = new Intent(this, OrderForm_Detail_D.class);
				intent4.putExtra("Bean", detailJie.getFrontImgUrl());
				startActivity(intent4);
			}
			break;
		case R.id.orderform_detail_iv_5:
			if (!TextUtils.isEmpty(detailJie.getBackImgUrl())) {
				Intent intent5 = new Intent(this, OrderForm_Detail_D.class);
				intent5.putExtra("Bean", detailJie.getBackImgUrl());
				startActivity(intent5);
			}
			break;
		case R.id.orderform_detail_iv_6:
			if (!TextUtils.isEmpty(detailJie.getLeftImgUrl())) {
				Intent intent6 = new Intent(this, OrderForm_Detail_D.class);
				intent6.putExtra("Bean", detailJie.getLeftImgUrl());
				startActivity(intent6);
			}
			break;
		case R.id.orderform_detail_iv_7:
			if (!TextUtils.isEmpty(detailJie.getRightImgUrl())) {
				Intent intent7 = new Intent(this, OrderForm_Detail_D.class);
				intent7.putExtra("Bean", detailJie.getRightImgUrl());
				startActivity(intent7);
			}
			break;
		// iv_8 to iv_12 always read detailHuan, matching the images filled by inithuan.
		case R.id.orderform_detail_iv_8:
			if (!TextUtils.isEmpty(detailHuan.getFrontImgUrl1())) {
				Intent intent8 = new Intent(this, OrderForm_Detail_D.class);
				intent8.putExtra("Bean", detailHuan.getFrontImgUrl1());
				startActivity(intent8);
			}
			break;
		case R.id.orderform_detail_iv_9:
			if (!TextUtils.isEmpty(detailHuan.getBackImgUrl1())) {
				Intent intent9 = new Intent(this, OrderForm_Detail_D.class);
				intent9.putExtra("Bean", detailHuan.getBackImgUrl1());
				startActivity(intent9);
			}
			break;
		case R.id.orderform_detail_iv_10:
			if (!TextUtils.isEmpty(detailHuan.getLeftImgUrl1())) {
				Intent intent10 = new Intent(this, OrderForm_Detail_D.class);
				intent10.putExtra("Bean", detailHuan.getLeftImgUrl1());
				startActivity(intent10);
			}
			break;
		case R.id.orderform_detail_iv_11:
			if (!TextUtils.isEmpty(detailHuan.getRightImgUrl1())) {
				Intent intent11 = new Intent(this, OrderForm_Detail_D.class);
				intent11.putExtra("Bean", detailHuan.getRightImgUrl1());
				startActivity(intent11);
			}
			break;
		case R.id.orderform_detail_iv_12:
			if (!TextUtils.isEmpty(detailHuan.getCertImgUrl())) {
				Intent intent12 = new Intent(this, OrderForm_Detail_D.class);
				intent12.putExtra("Bean", detailHuan.getCertImgUrl());
				startActivity(intent12);
			}
			break;
		}
	}
}
