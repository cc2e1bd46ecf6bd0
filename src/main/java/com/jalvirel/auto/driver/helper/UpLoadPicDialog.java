/*
 * Bottom-themed dialog with three choices: take a photo, pick an image, or cancel. The caller's
 * activity starts the camera or the gallery through startActivityForResult. The camera uses the
 * given request code and the gallery uses the next integer, so the activity's onActivityResult can
 * tell the two apart. Every choice closes the dialog.
 */
package com.jalvirel.auto.driver.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvirel.auto.driver.R;

import java.io.File;

public class UpLoadPicDialog extends Dialog implements android.view.View.OnClickListener {

	private TextView textView01, textView02, textView03;
	private Activity activity;
	private int requestCode;
	int mRequestCode1;
	int mRequestCode2;
	private Context context;

	public UpLoadPicDialog(Context context, Activity activity, int requestCode) {
		super(context, R.style.Theme_Dialog_From_Bottom);
		this.activity = activity;
		this.requestCode = requestCode;
		this.context = context;
		// With requestCode 100, a camera result comes back as 100 and a gallery result as 101.
		// Callers must keep requestCode + 1 free for this.
		mRequestCode1 = requestCode;
		mRequestCode2 = requestCode + 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_info_pop);

		textView01 = (TextView) findViewById(R.id.tv_1);
		textView02 = (TextView) findViewById(R.id.tv_2);
		textView03 = (TextView) findViewById(R.id.tv_3);

		textView01.setOnClickListener(this);
		textView02.setOnClickListener(this);
		textView03.setOnClickListener(this);

	}

	public interface DiaDismissListener {
		void DismissListener(String type);
	}

	private DiaDismissListener diaDismissListener;

	public DiaDismissListener getDiaDismissListener() {
		return diaDismissListener;
	}

	public void setdiaDismissListener(DiaDismissListener diaDismissListener) {
		this.diaDismissListener = diaDismissListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_1:
			// 拍照
			String localTempImgDir = "jalvirel";
			String localTempImgFileName = "auto360";
			try {
				// The photo is written to the fixed file auto360 in folder jalvirel under external
				// storage, so each new shot replaces the one before.
				File dir = new File(Environment.getExternalStorageDirectory() + "/" + localTempImgDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// 把文件地址转换成Uri格式
				File f = new File(dir, localTempImgFileName);
				Uri u = Uri.fromFile(f);
				// 设置系统相机拍摄照片完成后图片文件的存放地址
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				activity.startActivityForResult(intent, mRequestCode1);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, "没有找到储存目录", Toast.LENGTH_LONG).show();
			}

			dismiss();
			break;
		case R.id.tv_2:
			// 图库
			Intent i2 = new Intent();
			i2.setType("image/*");
			i2.setAction(Intent.ACTION_GET_CONTENT);
			activity.startActivityForResult(i2, mRequestCode2);
			dismiss();
			break;
		case R.id.tv_3:
			dismiss();
			break;
		}

	}
}
