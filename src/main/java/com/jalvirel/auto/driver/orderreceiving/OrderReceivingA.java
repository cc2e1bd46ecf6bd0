/*
 * Loads a list of task orders from StaticUtil.URL1_3 and shows them in a ListView. onViewCreated
 * reads the saved access token and finds the views, then initOrder posts the token and, on a good
 * reply, refills mlistdata and the adapter; onResume repeats the request each time the fragment
 * comes back. Tapping a row opens a screen chosen by the order's type and state.
 */
package com.jalvirel.auto.driver.orderreceiving;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.jalvirel.auto.driver.R;
import com.jalvirel.auto.driver.adapter.BasicAdapter;
import com.jalvirel.auto.driver.bean.Bean_OrderReceiving;
import com.jalvirel.auto.driver.helper.CustomToast;
import com.jalvirel.auto.driver.helper.MyDialog;
import com.jalvirel.auto.driver.util.CommonUtil;
import com.jalvirel.auto.driver.util.StaticUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 类用途：订单中心 任务订单 当天订单
 */
public class OrderReceivingA extends Fragment {

  /*
   * 全局变量
   */

	private ListView a_listView;
	/**
	 * listdata holds the last parsed reply. mlistdata is the list passed to MyAdapter; it is
	 * cleared and refilled rather than reassigned, so the reference the adapter got stays the one
	 * being updated.
	 */
	private List<Bean_OrderReceiving> listdata, mlistdata;

	private Context mContext;

	MyDialog dialog;
	private SharedPreferences preferences;
	String accessToken;

	private MyAdapter adapter;
	private ImageView iView;

	AQuery aq;

	/**
	 * onViewCreated runs before onResume, so accessToken and dialog are set here; on first display
	 * both methods send a request.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initOrder(accessToken);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.orderreceiving_a, null);
		ViewUtils.inject(view);
		return view;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		aq = new AQuery(getActivity());

		mContext = getActivity();
		dialog = new MyDialog(mContext);
		preferences = getActivity().getSharedPreferences("my_message", Context.MODE_PRIVATE);
		accessToken = preferences.getString("accessToken", "");
		// 初始化控件
		a_listView = (ListView) v.findViewById(R.id.a_lv);
		iView = (ImageView) v.findViewById(R.id.a_iv);
		// Must exist before the first reply, since the success callback clears and fills it.
		mlistdata = new ArrayList<Bean_OrderReceiving>();

		initOrder(accessToken);
	}

	/**
	 * 初始化 任务控制
	 */
	private void initOrder(String accessToken) {
		// Shows the dialog, then posts the token with an AppSecret header computed from the same
		// "accessToken=..." pair and the URL. Both callbacks close the dialog first, so it closes
		// on every outcome.
		dialog.showDialog();
		String URL = StaticUtil.URL1_3; // 获取当天订单
		String[] bodys = { "accessToken=" + accessToken };
		String AppSecret = CommonUtil.getAppSecret(bodys, URL);
		RequestParams params = new RequestParams();
		params.addHeader("AppSecret", AppSecret);
		params.addBodyParameter("accessToken", CommonUtil.UrlEncode(accessToken));
		CommonUtil.loadDataPost(mContext, URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (dialog.isShowing()) {
					dialog.dismissDialog();
				}
				int back = arg0.statusCode;
				if (back == 200) {
					if (arg0.result != null) {
						// The reply is read as a meta object with errorCode and message plus a
						// data array; {"meta":{"errorCode":"1","message":"ok"},"data":[...]}
						// reaches the list branch, and any other errorCode shows message as a
						// toast.
						String meta = JSON.parseObject(arg0.result).getString("meta");
						String message = JSON.parseObject(meta).getString("message");
						if (JSON.parseObject(meta).getString("errorCode").equals("1")) {

							String data = JSON.parseObject(arg0.result).getString("data");
							Log.e("TAG", "=====任务订单 当天=====" + data);

							listdata = JSON.parseArray(data, Bean_OrderReceiving.class);

							// The first good reply creates the adapter; later replies, for example
							// from onResume, reuse it and only notify.
							if (adapter == null) {
								mlistdata.clear();
								mlistdata.addAll(listdata);
								adapter = new MyAdapter(mContext, mlistdata);
								a_listView.setAdapter(adapter);
							} else {
								mlistdata.clear();
								mlistdata.addAll(listdata);
								adapter.notifyDataSetChanged();
							}
							// The image is shown with the R.color.xian background when at least
							// one order came back, and removed with GONE for an empty list.
							if (listdata.size() > 0) {
								iView.setVisibility(View.VISIBLE);
								iView.setBackgroundColor(getResources().getColor(R.color.xian));
							} else {
								iView.setVisibility(View.GONE);
							}
							// Replaced on every good load; it indexes mlistdata by row position,
							// so rows must stay in mlistdata order.
							a_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

									// Type 1 always opens the detail screen. Type 2 opens the
									// return screen only in state 0 or 1. Other types and states
									// ignore the tap. The bean goes in the extra as a Serializable.
									if (mlistdata.get(position).getType() == 1) {
										Intent intent = new Intent(mContext, OrderReceivingInfoActivity.class);
										intent.putExtra("Bean", mlistdata.get(position));
										startActivity(intent);
									} else if (mlistdata.get(position).getType() == 2) {
										if (mlistdata.get(position).getState() == 0
												|| mlistdata.get(position).getState() == 1) {
											Intent intent = new Intent(mContext, OrderReceivingInfoHuanActivity.class);
											intent.putExtra("Bean", mlistdata.get(position));
											startActivity(intent);
										}
									}
								}
							});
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

			// The previous list is left as it was; only the dialog is closed and a fixed toast
			// shown.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("TAG", "=====任务订单 当天 arg1=====" + arg1.hashCode());
				if (dialog.isShowing()) {
					dialog.dismissDialog();
				}
				CustomToast.showToast(mContext, "获取当天订单失败，连接服务器异常", 3);
			}
		});

	}

	/**
	 * listview adapter
	 * 
	 */
	private class MyAdapter extends BasicAdapter<Bean_OrderReceiving> {

		public MyAdapter(Context ctx, List<Bean_OrderReceiving> lst) {
			super(ctx, lst);
		}

		/**
		 * Inflates only when no recycled row is given, then sets all four texts in every branch,
		 * with "" for unknown values, so a reused row never keeps another order's text.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.orderreceiving_item, null);
			}
			AQuery atq = aq.recycle(convertView);
			Bean_OrderReceiving home = list.get(position);

			// For example type 2 with state 1 shows 还车 and 已接单; a type or state outside these
			// cases shows blank.
			if (home.getType() == 1) {
				atq.id(R.id.orderreceiving_item_tv_1).text("接车");
			} else if (home.getType() == 2) {
				atq.id(R.id.orderreceiving_item_tv_1).text("还车");
			} else {
				atq.id(R.id.orderreceiving_item_tv_1).text("");
			}
			if (home.getState() == 0) {
				atq.id(R.id.orderreceiving_item_tv_4).text("未接单");
			} else if (home.getState() == 1) {
				atq.id(R.id.orderreceiving_item_tv_4).text("已接单");
			} else if (home.getState() == 2) {
				atq.id(R.id.orderreceiving_item_tv_4).text("已完成");
			}else {
				atq.id(R.id.orderreceiving_item_tv_4).text("");
			}

			if (home.getOrderNum() != null) {
				atq.id(R.id.orderreceiving_item_tv_2).text(home.getOrderNum());
			} else {
				atq.id(R.id.orderreceiving_item_tv_2).text("");
			}
			if (home.getBespeakDate() != null) {
				atq.id(R.id.orderreceiving_item_tv_3).text(home.getBespeakDate());
			} else {
				atq.id(R.id.orderreceiving_item_tv_3).text("");
			}

			return convertView;
		}
	}

}
