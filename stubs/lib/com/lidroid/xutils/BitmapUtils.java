// Stand-in for xUtils 2 (no registry here serves it): loads a picture from its URL off the main
// thread and sets it on the ImageView on the main thread; a newer display() on the same view wins.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

	public BitmapUtils(Context context) {
	}

	public void display(final ImageView view, final String url) {
		view.setTag(url);
		if (url == null || url.length() == 0) {
			return;
		}
		HttpUtils.EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					if (conn.getResponseCode() == 200) {
						InputStream in = conn.getInputStream();
						try {
							bitmap = BitmapFactory.decodeStream(in);
						} finally {
							in.close();
						}
					}
				} catch (IOException e) {
					// the view keeps what it shows
				}
				final Bitmap loaded = bitmap;
				HttpUtils.MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (loaded != null && url.equals(view.getTag())) {
							view.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}
}
