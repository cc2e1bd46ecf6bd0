/*
 * Loads task orders from StaticUtil.URL1_2 into a ListView, in the same way as OrderReceivingA but
 * with its own layout and views. onViewCreated reads the stored token, binds b_listView and b_iv
 * and starts initOrder; onResume sends the request again on each return. A good reply refills
 * mlistdata behind MyAdapter, and a row tap opens a screen chosen by type and state.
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
 * 类用途：订单中心 任务订单 全部
 */
public class OrderReceivingB extends Fragment {

	/*
	 * 全局变量
	 */

	private ListView b_listView;
	/**
	 * listdata is the latest parsed array; mlistdata is cleared and refilled in place so the list
	 * passed to MyAdapter stays the one updated.
	 */
	private List<Bean_OrderReceiving> listdata, mlistdata;

	private Context mContext;

	MyDialog dialog;
	private SharedPreferences preferences;
	String accessToken;

	private MyAdapter adapter;
	private ImageView iView;

	AQuery aq;

	@Override
	public void onResume() {
		super.onResume();
		// accessToken was read in onViewCreated, which runs first; the token is not read again
		// here, so a newer saved value is seen only after the view is rebuilt.
		initOrder(accessToken);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.orderreceiving_b, null);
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
		b_listView = (ListView) v.findViewById(R.id.b_lv);
		iView = (ImageView) v.findViewById(R.id.b_iv);
		// Created before the first request, because the success callback clears it.
		mlistdata = new ArrayList<Bean_OrderReceiving>();

		initOrder(accessToken);
	}

	/**
	 * 初始化 任务控制
	 */
	private void initOrder(String accessToken) {
		// The progress dialog goes up before the post and is closed at the start of both
		// callbacks. The AppSecret header is built from the "accessToken=..." pair and the URL,
		// and the token itself goes in the body URL-encoded.
		dialog.showDialog();
		String URL = StaticUtil.URL1_2; // 获取全部任务订单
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
						// A reply such as {"meta":{"errorCode":"1","message":"ok"},"data":[...]}
						// fills the list; any other errorCode only toasts meta.message and keeps
						// the old rows.
						String meta = JSON.parseObject(arg0.result).getString("meta");
						String message = JSON.parseObject(meta).getString("message");
						if (JSON.parseObject(meta).getString("errorCode").equals("1")) {
							String data = JSON.parseObject(arg0.result).getString("data");
							Log.e("TAG", "=====任务订单 全部=====" + data);

							listdata = JSON.parseArray(data, Bean_OrderReceiving.class);
							// The adapter is made once; later loads just refill mlistdata and call
							// notifyDataSetChanged.
							if (adapter == null) {
								mlistdata.clear();
								mlistdata.addAll(listdata);
								adapter = new MyAdapter(mContext, mlistdata);
								b_listView.setAdapter(adapter);
							} else {
								mlistdata.clear();
								mlistdata.addAll(listdata);
								adapter.notifyDataSetChanged();
							}
							// One or more orders shows b_iv with the R.color.xian background; none
							// hides it with GONE.
							if (listdata.size() > 0) {
								iView.setVisibility(View.VISIBLE);
								iView.setBackgroundColor(getResources().getColor(R.color.xian));
							} else {
								iView.setVisibility(View.GONE);
							}
							// A new listener is set on each good load, replacing the last; it
							// reads mlistdata by the tapped row position.
							b_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									// Type 1 always opens the detail screen. Type 2 opens the
									// return screen only while its state is 0 or 1. All other
									// cases do nothing. The bean goes in the extra as a
									// Serializable.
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

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// The old list stays on screen; the dialog is closed and a fixed failure toast is
				// shown.
				Log.e("TAG", "=====任务订单 全部 arg1=====" + arg1.hashCode());
				if (dialog.isShowing()) {
					dialog.dismissDialog();
				}
				CustomToast.showToast(mContext, "获取全部订单失败，连接服务器异常", 3);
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
		 * Reuses convertView when given and sets every text in every branch, using "" for unknown
		 * values, so no text carries over between orders.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.orderreceiving_item, null);
			}
			// Points the shared AQuery at this row so the id(...) lookups below search inside it.
			AQuery atq = aq.recycle(convertView);
			Bean_OrderReceiving home = list.get(position);

			// Type 1 shows 接车 and type 2 还车; state 0, 1 and 2 show 未接单, 已接单 and 已完成, so type 1
			// with state 2 reads 接车 and 已完成.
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
