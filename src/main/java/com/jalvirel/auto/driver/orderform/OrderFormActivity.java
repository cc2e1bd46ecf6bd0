/*
 * Shows the driver's past orders as a paged list with pull-to-refresh. init reads the driver id
 * from preferences and requests page 1. initOrder sends a signed request, and its callback either
 * builds a new adapter or appends the page to mlistdata. Refresh and load-more post their reload
 * one second later: refresh resets to page 1, and load-more asks for the next page. mLastPage
 * holds the last page asked for and is shared by all three paths.
 */
package com.jalvirel.auto.driver.orderform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.jalvirel.auto.driver.R;
import com.jalvirel.auto.driver.adapter.BasicAdapter;
import com.jalvirel.auto.driver.bean.Bean_OrderForm;
import com.jalvirel.auto.driver.helper.CustomToast;
import com.jalvirel.auto.driver.helper.MyDialog;
import com.jalvirel.auto.driver.helper.XListView;
import com.jalvirel.auto.driver.helper.XListView.IXListViewListener;
import com.jalvirel.auto.driver.util.CommonUtil;
import com.jalvirel.auto.driver.util.StaticUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史订单
 */
public class OrderFormActivity extends Activity implements OnClickListener, IXListViewListener {
	@ViewInject(R.id.title_rl_left)
	private RelativeLayout title_rl_left;
	@ViewInject(R.id.title_rl_right)
	private RelativeLayout title_rl_right;
	@ViewInject(R.id.title_iv_right)
	private ImageView title_iv_right;
	@ViewInject(R.id.orderform_listview)
	private XListView listView;
	/**
	 * Latest page parsed from the server, copied into mlistdata.
	 */
	private List<Bean_OrderForm> listdata;
	private Context mContext;
	AQuery aq;
	/**
	 * Backing list shared with the adapter. It is cleared only when a new adapter is built, so
	 * pages pile up in it.
	 */
	private List<Bean_OrderForm> mlistdata;
	/**
	 * A null adapter means the next success replaces the list rather than appending to it.
	 */
	private MyAdapter adapter;
	MyDialog dialog;
	private SharedPreferences preferences;
	String driverid;
	private Handler mHandler;
	/**
	 * Last page number requested. It starts at 1, rises before each load-more and drops back on
	 * failure.
	 */
	private int mLastPage;
	/**
	 * Page size sent with every request, as a string.
	 */
	String mcou = "10";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_orderform);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		title_rl_left.setVisibility(View.VISIBLE);
		title_rl_left.setOnClickListener(this);
		title_rl_right.setVisibility(View.VISIBLE);
		title_rl_right.setOnClickListener(this);
		title_iv_right.setImageResource(R.drawable.order_title_right);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		aq = new AQuery(this);
		mContext = this;
		dialog = new MyDialog(mContext);
		preferences = getSharedPreferences("my_message", MODE_PRIVATE);
		// Falls back to an empty string when no id was saved in my_message.
		driverid = preferences.getString("id", "");
		mlistdata = new ArrayList<>();
		mHandler = new Handler();
		mLastPage = 1;
		initOrder(driverid, mLastPage, mcou);
	}

	private void initOrder(String driverId, int pageNo, String pageSize) {
		dialog.showDialog();
		String url = StaticUtil.URL1_8;
		// Signing input: the same three values, unencoded, in this order. getAppSecret combines
		// them with the url, and its result is sent as the AppSecret header, while the body
		// carries URL-encoded copies.
		String[] paras = new String[] { "driverId=" + driverId, "pageNo=" + String.valueOf(pageNo), "pageSize=" + pageSize };
		String AppSecret = CommonUtil.getAppSecret(paras, url);
		RequestParams params = new RequestParams();
		params.addHeader("AppSecret", AppSecret);
		params.addBodyParameter("driverId", CommonUtil.UrlEncode(driverId));
		params.addBodyParameter("pageNo", CommonUtil.UrlEncode(String.valueOf(pageNo)));
		params.addBodyParameter("pageSize", CommonUtil.UrlEncode(pageSize));
		CommonUtil.loadDataPost(mContext, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The spinner may already be gone, because a tap outside cancels it.
				if (dialog.isShowing()) {
					dialog.dismissDialog();
				}
				if (arg0.statusCode == 200) {
					if (arg0.result != null) {
						// The reply is read as a JSON object. Its meta.errorCode is "1" on
						// success, and its data holds the order array.
						String meta = JSON.parseObject(arg0.result).getString("meta");
						if (JSON.parseObject(meta).getString("errorCode").equals("1")) {
							String data = JSON.parseObject(arg0.result).getString("data");
							Log.e("TAG", "==全部==" + data);
							listdata = JSON.parseArray(data, Bean_OrderForm.class);
							// This branch runs on the first page after start or refresh: the list
							// is emptied and a new adapter is set. Otherwise the page is appended,
							// so two pages of 10 give 20 rows.
							if (adapter == null) {
								mlistdata.clear();
								mlistdata.addAll(listdata);
								adapter = new MyAdapter(mContext, mlistdata);
								listView.setAdapter(adapter);
							} else {
								mlistdata.addAll(listdata);
								adapter.notifyDataSetChanged();
							}
							// The listener is set again on each success and reads mlistdata at
							// click time, so rows from later pages open too. Tapping position 3
							// passes mlistdata.get(2).
							listView.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
									// position 0 is the list header
									if (position != 0) {
										Intent intent = new Intent(mContext, OrderForm_Detail.class);
										intent.putExtra("Bean", mlistdata.get(position - 1));
										startActivity(intent);
									}
								}
							});
						} else {
							// An existing adapter means earlier pages did load, so this shows a
							// different message from the first-load case.
							if (adapter != null) {
								CustomToast.showToast(mContext, "沒有更多数据", 3);
							} else {
								CustomToast.showToast(mContext, "暂无更多数据", 3);
							}
							
						} 
					} else {
						CustomToast.showToast(mContext, "返回数据为空", 3);
					}
				} else {
					CustomToast.showToast(mContext, "服务器返回错误", 3);
				}

			}

			// If load-more asked for page 3 and failed, mLastPage drops to 2, so the next
			// load-more asks for page 3 again.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("TAG", "===arg1===" + arg1.hashCode());
				if (dialog.isShowing()) {
					dialog.dismissDialog();
				}
				// The failed page is asked for again by the next load-more.
				mLastPage = pageNo - 1;
				CustomToast.showToast(mContext, "获取历史订单失败，连接服务器异常", 3);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left:
			finish();
			break;
		case R.id.title_rl_right:
			Intent intent = new Intent(this, OrderForm_Search.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private class MyAdapter extends BasicAdapter<Bean_OrderForm> {
		public MyAdapter(Context context, List<Bean_OrderForm> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.orderform_item, null);
			}
			// recycle points the shared AQuery at this row, so the id lookups below search only
			// inside it.
			AQuery aq2 = aq.recycle(convertView);
			Bean_OrderForm home = list.get(position);

			// Types 1 and 2 get labels. Any other value shows nothing.
			if (home.getType() == 1) {
				aq2.id(R.id.orderform_item_tv_1).text("接车");
			} else if (home.getType() == 2) {
				aq2.id(R.id.orderform_item_tv_1).text("还车");
			} else {
				aq2.id(R.id.orderform_item_tv_1).text("");
			}
			if (home.getOrderNum() != null) {
				aq2.id(R.id.orderform_item_tv_2).text(home.getOrderNum());
			} else {
				aq2.id(R.id.orderform_item_tv_2).text("");
			}
			if (home.getBespeakDate() != null) {
				aq2.id(R.id.orderform_item_tv_3).text(home.getBespeakDate());
			} else {
				aq2.id(R.id.orderform_item_tv_3).text("");
			}
			return convertView;

		}
	}

	/**
	 * Stops both pull indicators. It is called right after the request is sent, not when the reply
	 * comes, so the loading dialog covers the wait.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Posted to the handler made in init on the main thread, so the list and adapter are only
		// touched on the UI thread.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Clearing the adapter makes the next success replace mlistdata instead of
				// appending to it.
				adapter = null;
				mLastPage = 1;
				initOrder(driverid, mLastPage, mcou);
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Pre-increment: from mLastPage 1 this asks for page 2 and leaves mLastPage at 2.
				initOrder(driverid, ++mLastPage, mcou);
				onLoad();
			}
		}, 1000);
	}
}
