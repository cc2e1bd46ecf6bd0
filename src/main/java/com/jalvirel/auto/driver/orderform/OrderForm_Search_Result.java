/*
 * Shows paged order search results for the driver id, start date, end date and order number passed
 * in as extras M1 to M4. init keeps those values and requests page 1. initOrder signs the query
 * and posts it; on a response whose meta errorCode is "1", it parses the data array into
 * Bean_OrderForm items and appends them to mlistdata, the list the adapter displays.
 * Pull-to-refresh drops the adapter and reloads page 1, so the next success replaces the list,
 * while load-more advances mLastPage and appends. Tapping a row opens OrderForm_Detail with that
 * order.
 */
package com.jalvirel.auto.driver.orderform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class OrderForm_Search_Result extends Activity implements OnClickListener, IXListViewListener {
	Context mContext;
	MyDialog dialog;
	AQuery aq;
	String driverId;
	String date1;
	String date2;
	String orderNum;
	/**
	 * Page size, sent as a string with every request.
	 */
	String mcou = "10";

	private Handler mHandler;
	/**
	 * Page number of the latest request; onFailure moves it back by one.
	 */
	private int mLastPage;// 最后一页

	@ViewInject(R.id.title_rl_left)
	private RelativeLayout title_rl_left;
	@ViewInject(R.id.orderform_searvh_result_listview)
	private XListView listView;

	private List<Bean_OrderForm> listdata;
	/**
	 * Backing list handed to the adapter; it is only ever cleared or appended to and never
	 * reassigned after init, so notifyDataSetChanged sees every change.
	 */
	private List<Bean_OrderForm> mlistdata;
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.orderform_search_result);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		aq = new AQuery(this);
		mContext = this;
		dialog = new MyDialog(mContext);
		title_rl_left.setVisibility(View.VISIBLE);
		title_rl_left.setOnClickListener(this);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		// A String extra stored with putExtra is Serializable and comes back through this call; a
		// missing extra yields null.
		driverId = (String) getIntent().getSerializableExtra("M1");
		date1 = (String) getIntent().getSerializableExtra("M2");
		date2 = (String) getIntent().getSerializableExtra("M3");
		orderNum = (String) getIntent().getSerializableExtra("M4");

		mlistdata = new ArrayList<>();
		mHandler = new Handler();
		mLastPage = 1;
		initOrder(driverId, mLastPage, mcou, date1, date2, orderNum);
		Log.e("TAG", "===" + driverId + "===" + mLastPage + "===" + mcou + "===" + date1 + "===" + date2 + "===" + orderNum);
	}

	/**
	 * The AppSecret header comes from CommonUtil.getAppSecret over the raw name=value pairs and
	 * the URL, while each body value is passed through CommonUtil.UrlEncode; keep the pairs array
	 * and the body fields in step when adding a parameter.
	 */
	private void initOrder(final String driverId, final int pageNo, final String pageSize, final String date1,
			final String date2, final String orderNum) {
		dialog.showDialog();
		String url = StaticUtil.URL1_8;
		String[] paras = { "driverId=" + driverId, "pageNo=" + String.valueOf(pageNo), "pageSize=" + pageSize,
				"date1=" + date1, "date2=" + date2, "orderNum=" + orderNum };
		String AppSecret = CommonUtil.getAppSecret(paras, url);
		RequestParams params = new RequestParams();
		params.addHeader("AppSecret", AppSecret);
		params.addBodyParameter("driverId", CommonUtil.UrlEncode(driverId));
		params.addBodyParameter("pageNo", CommonUtil.UrlEncode(String.valueOf(pageNo)));
		params.addBodyParameter("pageSize", CommonUtil.UrlEncode(pageSize));
		params.addBodyParameter("date1", CommonUtil.UrlEncode(date1));
		params.addBodyParameter("date2", CommonUtil.UrlEncode(date2));
		params.addBodyParameter("orderNum", CommonUtil.UrlEncode(orderNum));
		CommonUtil.loadDataPost(mContext, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (dialog.isShowing()) {
					dialog.dismissDialog();
				}
				if (responseInfo.statusCode == 200) {
					if (responseInfo.result != null) {
						String meta = JSON.parseObject(responseInfo.result).getString("meta");
						if (JSON.parseObject(meta).getString("errorCode").equals("1")) {
							String data = JSON.parseObject(responseInfo.result).getString("data");
							Log.e("TAG", "==全部==" + data);
							listdata = JSON.parseArray(data, Bean_OrderForm.class);
							// A null adapter marks a first load or a refresh: mlistdata is cleared
							// and a new adapter attached. Otherwise the page is appended to the
							// rows already shown.
							if (adapter == null) {
								mlistdata.clear();
								mlistdata.addAll(listdata);
								adapter = new MyAdapter(mContext, mlistdata);
								listView.setAdapter(adapter);
							} else {
								mlistdata.addAll(listdata);
								adapter.notifyDataSetChanged();
							}
							// The listener is set again on every success; position 0 is ignored
							// and other positions are shifted down by one to index mlistdata, so
							// list position 1 opens the first order.
							listView.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									if (position != 0) {
										Intent intent = new Intent(mContext, OrderForm_Detail.class);
										intent.putExtra("Bean", mlistdata.get(position - 1));
										startActivity(intent);
									}
								}
							});
						} else {
							// Any errorCode other than "1" is reported as no data, worded by
							// whether rows are already shown; mLastPage stays at the page just
							// requested in this case.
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

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("TAG", "===arg1===" + msg.hashCode());
				if (dialog.isShowing()) {
					dialog.dismissDialog();
				}
				// The failed page is asked for again by the next load-more.
				mLastPage = pageNo - 1;
				CustomToast.showToast(mContext, "获取搜索结果失败，连接服务器异常", 3);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left:
			finish();
			break;
		default:
			break;

		}
	}

	/**
	 * Binds each Bean_OrderForm to a row showing its order number and bespeak date, reading from
	 * the list passed in, which is mlistdata.
	 */
	private class MyAdapter extends BasicAdapter<Bean_OrderForm> {
		public MyAdapter(Context context, List<Bean_OrderForm> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.orderform_search_result_item, null);
			}

			// Reuses the activity's AQuery on this row view so the id() lookups below search
			// inside the recycled or new row.
			AQuery aq2 = aq.recycle(convertView);

			Bean_OrderForm home = list.get(position);
			// Null fields are written as empty text, so a recycled row never keeps the previous
			// order's values.
			if (home.getOrderNum() != null) {
				aq2.id(R.id.orderform_search_result_item_tv_1).text(home.getOrderNum());
			} else {
				aq2.id(R.id.orderform_search_result_item_tv_1).text("");
			}
			if (home.getBespeakDate() != null) {
				aq2.id(R.id.orderform_search_result_item_tv_2).text(home.getBespeakDate());
			} else {
				aq2.id(R.id.orderform_search_result_item_tv_2).text("");
			}

			return convertView;
		}
	}

	/**
	 * 停止刷新，关闭加载更多
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// mHandler was created on the UI thread in init, so this delayed reload, and the list
		// updates it triggers, run on that thread about one second after the pull.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Dropping the adapter makes the next successful response clear mlistdata and
				// attach a fresh adapter instead of appending.
				adapter = null;
				mLastPage = 1;
				initOrder(driverId, mLastPage, mcou, date1, date2, orderNum);
				// onLoad runs right after initOrder is called, not from its callback, so the pull
				// indicators stop without waiting for the response.
				onLoad();
			}
		}, 1000);

	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Advances before the request; if it fails, onFailure steps back so the same page
				// is asked for next time.
				mLastPage++;// 页码+1
				initOrder(driverId, mLastPage, mcou, date1, date2, orderNum);
				onLoad();
			}
		}, 1000);
	}

}
