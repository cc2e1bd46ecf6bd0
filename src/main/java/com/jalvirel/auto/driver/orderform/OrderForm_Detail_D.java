/*
 * Shows one picture full screen: after the layout is set and views are bound, xUtils BitmapUtils
 * loads the URL found under the "Bean" extra into the image view.
 */
package com.jalvirel.auto.driver.orderform;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.jalvirel.auto.driver.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 查看大图: the picture whose URL comes under "Bean".
 */
public class OrderForm_Detail_D extends Activity {

	@ViewInject(R.id.iv)
	private ImageView iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.orderform_item_detail_d);
		// Binding runs after the layout is set so the annotated view can be found in it.
		ViewUtils.inject(this);
		new BitmapUtils(this).display(iv, getIntent().getStringExtra("Bean"));
	}
}
