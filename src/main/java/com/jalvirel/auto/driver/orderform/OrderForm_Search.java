/*
 * Lets a driver pick a date range for an order search and passes it to the results screen. Each of
 * the six range labels restyles itself as the single highlighted choice and calls initData with a
 * code from "1" to "6". initData stores the start of the range as a yyyy-MM-dd string in
 * startString. init selects code "1" before any tap, so a start date is always set. Tapping the
 * search icon sends four extras to OrderForm_Search_Result: M1 is the driver id from the
 * my_message preferences, M2 is startString, M3 is today's date and M4 is the typed order number.
 */
package com.jalvirel.auto.driver.orderform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvirel.auto.driver.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OrderForm_Search extends Activity implements OnClickListener {
	private Context mContext;
	private SharedPreferences preferences;
	/**
	 * Read once in init from the "id" preference; it is the empty string when no id is stored, and
	 * that empty value is still sent as M1.
	 */
	String driverid;
	/**
	 * Start of the search range as yyyy-MM-dd, or the empty string for the all-time choice; only
	 * initData writes it and the search click reads it, so it reflects the last range code passed
	 * to initData.
	 */
	String startString;

	@ViewInject(R.id.title_rl_left)
	private RelativeLayout title_rl_left;
	@ViewInject(R.id.search_iv_demand)
	private ImageView iv_demand;
	@ViewInject(R.id.search_et_content)
	private EditText et;

	/**
	 * The six range labels: after any label's click handler runs, exactly one has the filled
	 * background and white text and the other five have the outline background and blue text.
	 */
	@ViewInject(R.id.search_tv_1)
	private TextView tv_1;
	@ViewInject(R.id.search_tv_2)
	private TextView tv_2;
	@ViewInject(R.id.search_tv_3)
	private TextView tv_3;
	@ViewInject(R.id.search_tv_4)
	private TextView tv_4;
	@ViewInject(R.id.search_tv_5)
	private TextView tv_5;
	@ViewInject(R.id.search_tv_6)
	private TextView tv_6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView adds content, otherwise
		// Android throws, so this call cannot move below the next line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.orderform_search);
		// Fills the @ViewInject fields from the layout set just above; init dereferences those
		// fields, so it must run after this call.
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		title_rl_left.setVisibility(View.VISIBLE);
		title_rl_left.setOnClickListener(this);
		iv_demand.setOnClickListener(this);
		tv_1.setOnClickListener(this);
		tv_2.setOnClickListener(this);
		tv_3.setOnClickListener(this);
		tv_4.setOnClickListener(this);
		tv_5.setOnClickListener(this);
		tv_6.setOnClickListener(this);
		mContext = this;
		// Private preferences file shared by name with whatever code stores the driver's id under
		// "id".
		preferences = getSharedPreferences("my_message",Context.MODE_PRIVATE);
		driverid = preferences.getString("id", "");
		// Starts with the seven-day range used by the first label's handler, so a search made
		// without tapping any label still has a start date.
		initData("1");
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.title_rl_left:
			finish();
			break;
		case R.id.search_iv_demand:
			// The end of the range is always the current day, formatted in the device's default
			// time zone, whatever range was chosen.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String date = sdf.format(new Date());
			Log.e("TAG", "===" + startString + "===" + date);
			intent = new Intent(mContext, OrderForm_Search_Result.class);
			intent.putExtra("M1", driverid);
			intent.putExtra("M2", startString);
			intent.putExtra("M3", date);
			// The typed order number is sent exactly as entered and may be empty; nothing here
			// stops a search with an empty field.
			intent.putExtra("M4", et.getText().toString());
			startActivity(intent);
			break;
		case R.id.search_tv_1:// 最近一周
			// Pattern shared by all six cases: the tapped label gets rectangular_circle_blue with
			// search_white text, the other five get rectangular_circle_line_blue with srarch_blue
			// text, then initData receives the label's own number.
			tv_1.setBackgroundResource(R.drawable.rectangular_circle_blue);
			tv_2.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_3.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_4.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_5.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_6.setBackgroundResource(R.drawable.rectangular_circle_line_blue);

			tv_1.setTextColor(getResources().getColor(R.color.search_white));
			tv_2.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_3.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_4.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_5.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_6.setTextColor(getResources().getColor(R.color.srarch_blue));

			initData("1");
			break;
		case R.id.search_tv_2:// 一个月
			tv_1.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_2.setBackgroundResource(R.drawable.rectangular_circle_blue);
			tv_3.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_4.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_5.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_6.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_1.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_2.setTextColor(getResources().getColor(R.color.search_white));
			tv_3.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_4.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_5.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_6.setTextColor(getResources().getColor(R.color.srarch_blue));
			initData("2");
			break;
		case R.id.search_tv_3:// 三个月
			tv_1.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_2.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_3.setBackgroundResource(R.drawable.rectangular_circle_blue);
			tv_4.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_5.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_6.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_1.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_2.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_3.setTextColor(getResources().getColor(R.color.search_white));
			tv_4.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_5.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_6.setTextColor(getResources().getColor(R.color.srarch_blue));
			initData("3");
			break;
		case R.id.search_tv_4:// 半年
			tv_1.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_2.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_3.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_4.setBackgroundResource(R.drawable.rectangular_circle_blue);
			tv_5.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_6.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_1.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_2.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_3.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_4.setTextColor(getResources().getColor(R.color.search_white));
			tv_5.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_6.setTextColor(getResources().getColor(R.color.srarch_blue));
			initData("4");
			break;
		case R.id.search_tv_5:// 一年
			tv_1.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_2.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_3.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_4.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_5.setBackgroundResource(R.drawable.rectangular_circle_blue);
			tv_6.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_1.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_2.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_3.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_4.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_5.setTextColor(getResources().getColor(R.color.search_white));
			tv_6.setTextColor(getResources().getColor(R.color.srarch_blue));
			initData("5");
			break;
		case R.id.search_tv_6:// 全部
			tv_1.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_2.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_3.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_4.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_5.setBackgroundResource(R.drawable.rectangular_circle_line_blue);
			tv_6.setBackgroundResource(R.drawable.rectangular_circle_blue);
			tv_1.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_2.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_3.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_4.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_5.setTextColor(getResources().getColor(R.color.srarch_blue));
			tv_6.setTextColor(getResources().getColor(R.color.search_white));
			// Code "6" clears startString instead of computing a date, so the results screen
			// receives an empty M2 for this choice.
			initData("6");
			break;
		default:
			break;
		}
	}
	/**
	 * Moves a fresh Calendar set to now back by the span for the code and formats it as
	 * yyyy-MM-dd: "1" is seven days, "2" one month, "3" three months, "4" six months and "5" one
	 * year. "6" gives the empty string, and any other code leaves startString unchanged; a null
	 * code throws NullPointerException from equals.
	 */
	private void initData(String mdata) {
		Calendar c = Calendar.getInstance();
		if (mdata.equals("1")) {
			// Subtracting days rolls across month and year boundaries: the 3rd of a month whose
			// previous month has 30 days becomes the 26th of that previous month.
			c.add(Calendar.DAY_OF_MONTH, -7);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String time = sdf.format(c.getTime());
			startString = time;
		} else if (mdata.equals("2")) {
			// When the target month is shorter, Calendar clamps the day: the 31st of a month whose
			// previous month has 30 days becomes the 30th.
			c.add(Calendar.MONTH, -1);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String time = sdf.format(c.getTime());
			startString = time;
		} else if (mdata.equals("3")) {
			c.add(Calendar.MONTH, -3);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String time = sdf.format(c.getTime());
			startString = time;
		} else if (mdata.equals("4")) {
			c.add(Calendar.MONTH, -6);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String time = sdf.format(c.getTime());
			startString = time;
		} else if (mdata.equals("5")) {
			c.add(Calendar.YEAR, -1);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String time = sdf.format(c.getTime());
			startString = time;
		} else if (mdata.equals("6")) {
			startString = "";
		}

	}
}
