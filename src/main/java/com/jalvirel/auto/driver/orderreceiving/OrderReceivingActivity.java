/*
 * Builds the order center screen: a ViewPager that pages between OrderReceivingA and
 * OrderReceivingB, two tab areas that switch pages, and a title bar whose left button closes the
 * screen and whose right button opens a drop-down popup. A page-selected callback keeps the tab
 * colors and marks in step with the page shown.
 */
package com.jalvirel.auto.driver.orderreceiving;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvirel.auto.driver.R;
import com.jalvirel.auto.driver.helper.FragmentViewPagerAdapter;
import com.jalvirel.auto.driver.util.CommonUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 类用途：订单中心
 */
public class OrderReceivingActivity extends FragmentActivity implements View.OnClickListener {

	/*
	 * 全局变量
	 */
	@ViewInject(R.id.title_rl_left)
	private RelativeLayout title_rl_left;// 返回键
	@ViewInject(R.id.title_rl_right)
	private RelativeLayout title_rl_right;// 任务选项

	@ViewInject(R.id.orderreceiving_viewPager)
	private ViewPager viewPager;

	@ViewInject(R.id.orderreceiving_frag_tv1)
	private TextView tv_1;
	@ViewInject(R.id.orderreceiving_frag_tv2)
	private TextView tv_2;
	@ViewInject(R.id.orderreceiving_frag_iv1)
	private TextView iv_1;
	@ViewInject(R.id.orderreceiving_frag_iv2)
	private TextView iv_2;
	@ViewInject(R.id.orderreceiving_rl_1)
	private RelativeLayout ll1;
	@ViewInject(R.id.orderreceiving_rl_2)
	private RelativeLayout ll2;

	private ArrayList<Fragment> fragmentList;
	private OrderReceivingA frag1;
	private OrderReceivingB frag2;
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or Android rejects the window feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_orderreceiving);
		// Fills the @ViewInject fields from the layout; init uses them, so it has to come after
		// this.
		ViewUtils.inject(this);
		init();
	}

	/**
	 * 初始化控件 布局等
	 */
	private void init() {

		title_rl_left.setVisibility(View.VISIBLE);
		title_rl_left.setOnClickListener(this);

		title_rl_right.setVisibility(View.VISIBLE);
		title_rl_right.setOnClickListener(this);

		ll1.setOnClickListener(new MyOnClickListener(0));
		ll2.setOnClickListener(new MyOnClickListener(1));

		initFragment();

        View view = View.inflate(getApplicationContext(), R.layout.popupwindow, null);
        // The last argument makes the popup focusable, so it takes touch and key input while open.
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

        CommonUtil.initPopupwindow(view, popupWindow, this);

	}
	
	/**
	 * fragment列表初始化
	 */
	private void initFragment() {
		fragmentList = new ArrayList<Fragment>();
		frag1 = new OrderReceivingA();
		frag2 = new OrderReceivingB();

		// Order in this list sets the page index: 0 is OrderReceivingA and 1 is OrderReceivingB,
		// matching the indexes given to MyOnClickListener.
		fragmentList.add(frag1);
		fragmentList.add(frag2);

		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), viewPager,
				fragmentList);

		// With two pages, a limit of 1 keeps the other page's fragment alive once created, so both
		// fragments can keep their lists while the user switches.
		viewPager.setOffscreenPageLimit(1);
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
			@Override
			public void onExtraPageSelected(int position) {
				// Page 0 colors tv_1 blue and shows iv_1; page 1 does the reverse. Other positions
				// change nothing.
				if (position == 0) {
					tv_1.setTextColor(getResources().getColor(R.color.orderreceiving_blue));
					tv_2.setTextColor(getResources().getColor(R.color.orderreceiving_black));
					iv_1.setVisibility(View.VISIBLE);
					iv_2.setVisibility(View.INVISIBLE);
				} else if (position == 1) {
					tv_1.setTextColor(getResources().getColor(R.color.orderreceiving_black));
					tv_2.setTextColor(getResources().getColor(R.color.orderreceiving_blue));
					iv_1.setVisibility(View.INVISIBLE);
					iv_2.setVisibility(View.VISIBLE);
				}
			}
		});

	}
	/**
	 * Holds a fixed page index and jumps the pager to it on click.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the two title areas are registered with this listener, so the default case does
		// nothing.
		switch (v.getId()) {
		case R.id.title_rl_left:
			finish();
			break;
		case R.id.title_rl_right:
			popupWindow.showAsDropDown(v);
			break;

		default:
			break;
		}
	}
}
