/*
 * Shows the summary of a finished return: it takes the order bean from the "Bean" extra, copies
 * six of its text fields into the six labels in order, and closes when the remaining view is
 * tapped.
 */
package com.jalvirel.auto.driver.orderreceiving;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalvirel.auto.driver.R;
import com.jalvirel.auto.driver.bean.Bean_OrderReceiving;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 类描述：还车完成
 */
public class OrderReceivingInfoHuanWinActivity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.orderreceiving_info_huan_win_tv_1)
	private TextView tv_1;
	@ViewInject(R.id.orderreceiving_info_huan_win_tv_2)
	private TextView tv_2;
	@ViewInject(R.id.orderreceiving_info_huan_win_tv_3)
	private TextView tv_3;
	@ViewInject(R.id.orderreceiving_info_huan_win_tv_4)
	private TextView tv_4;
	@ViewInject(R.id.orderreceiving_info_huan_win_tv_5)
	private TextView tv_5;
	@ViewInject(R.id.orderreceiving_info_huan_win_tv_6)
	private TextView tv_6;
	@ViewInject(R.id.orderreceiving_info_huan_win_tv)
	private TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.orderreceiving_info_huan_win);
		ViewUtils.inject(this);
		// The caller must put a Bean_OrderReceiving under "Bean"; without it bean is null and the
		// first getter below throws.
		Bean_OrderReceiving bean = (Bean_OrderReceiving) getIntent().getSerializableExtra("Bean");
		tv_1.setText(bean.getOrderNum());
		tv_2.setText(bean.getAutoSN());
		tv_3.setText(bean.getUserName());
		tv_4.setText(bean.getMobile());
		tv_5.setText(bean.getAddress());
		tv_6.setText(bean.getAutoStyle());
		// This is the only view given this listener, so onClick needs no id check.
		tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Closing returns to the screen below in the back stack.
		finish();
	}
}
