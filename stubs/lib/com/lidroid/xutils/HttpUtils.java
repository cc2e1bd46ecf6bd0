// Stand-in for xUtils 2 (no registry here serves it): sends a form POST or downloads a file with
// java.net.HttpURLConnection on a background thread and answers the callback on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
	static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	static final Handler MAIN = new Handler(Looper.getMainLooper());

	/**
	 * The method is ignored: every request is sent as a form-encoded POST, whereas xUtils sends
	 * the method given.
	 */
	public HttpHandler<String> send(HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		// onStart is never called in this stub, for send or download, unlike xUtils, which calls
		// it before the request starts.
		final HttpHandler<String> handler = new HttpHandler<String>();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuilder body = new StringBuilder();
					for (String[] p : params.getBodyParams()) {
						if (body.length() > 0) {
							body.append('&');
						}
						body.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
								.append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
					}
					HttpURLConnection conn = open(url, params);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					int code = conn.getResponseCode();
					if (code >= 300) {
						throw new HttpException(code + " " + conn.getResponseMessage());
					}
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					copy(conn.getInputStream(), bytes, null, 0, null);
					deliver(handler, callBack, new ResponseInfo<String>(code, bytes.toString("UTF-8")), null);
				} catch (HttpException e) {
					deliver(handler, callBack, null, e);
				} catch (IOException e) {
					deliver(handler, callBack, null, new HttpException(e.toString()));
				}
			}
		});
		return handler;
	}

	/** Downloads url into target; with autoResume a partial file is continued where the server allows it. */
	public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
			final RequestCallBack<File> callBack) {
		final HttpHandler<File> handler = new HttpHandler<File>();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				File file = new File(target);
				try {
					HttpURLConnection conn = open(url, null);
					long have = autoResume && file.exists() ? file.length() : 0;
					if (have > 0) {
						conn.setRequestProperty("Range", "bytes=" + have + "-");
					}
					int code = conn.getResponseCode();
					if (code >= 300) {
						throw new HttpException(code + " " + conn.getResponseMessage());
					}
					boolean append = code == HttpURLConnection.HTTP_PARTIAL;
					long total = conn.getContentLength() + (append ? have : 0);
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file, append);
					try {
						copy(conn.getInputStream(), out, handler, append ? have : 0, new Progress(handler, callBack, total));
					} finally {
						out.close();
					}
					deliver(handler, callBack, new ResponseInfo<File>(code, file), null);
				} catch (HttpException e) {
					deliver(handler, callBack, null, e);
				} catch (IOException e) {
					deliver(handler, callBack, null, new HttpException(e.toString()));
				}
			}
		});
		return handler;
	}

	private static HttpURLConnection open(String url, RequestParams params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		if (params != null) {
			for (String[] h : params.getHeaders()) {
				conn.setRequestProperty(h[0], h[1]);
			}
		}
		return conn;
	}

	private static void copy(InputStream in, OutputStream out, HttpHandler<?> handler, long done, Progress progress)
			throws IOException {
		byte[] buf = new byte[8192];
		int n;
		try {
			while ((handler == null || !handler.isCancelled()) && (n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				done += n;
				if (progress != null) {
					progress.report(done);
				}
			}
		} finally {
			in.close();
		}
	}

	/** Reports download progress to the callback on the main thread. */
	private static final class Progress {
		final HttpHandler<?> handler;
		final RequestCallBack<File> callBack;
		final long total;

		Progress(HttpHandler<?> handler, RequestCallBack<File> callBack, long total) {
			this.handler = handler;
			this.callBack = callBack;
			this.total = total;
		}

		void report(final long current) {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					if (!handler.isCancelled()) {
						callBack.onLoading(total, current, false);
					}
				}
			});
		}
	}

	private static <T> void deliver(final HttpHandler<T> handler, final RequestCallBack<T> callBack,
			final ResponseInfo<T> info, final HttpException error) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (handler.isCancelled()) {
					return;
				}
				if (error == null) {
					callBack.onSuccess(info);
				} else {
					callBack.onFailure(error, error.getMessage());
				}
			}
		});
	}
}
