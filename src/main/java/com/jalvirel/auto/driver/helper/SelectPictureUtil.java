package com.jalvirel.auto.driver.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class SelectPictureUtil {

	/** 拍照 / 从相册选择: camera answers requestCode, gallery requestCode + 1, to activity. */
	public static void showPopwindow(Context context, Activity activity, int requestCode) {
		new UpLoadPicDialog(context, activity, requestCode).show();
	}

	/** 图片转 Base64 (JPEG); no picture gives an empty string. */
	public static String convertIconToString(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
