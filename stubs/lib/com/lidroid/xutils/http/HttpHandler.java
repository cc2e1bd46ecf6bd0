// Stand-in for xUtils 2 (no registry here serves it): the handle of a running download; cancel()
// stops it, and its callback then hears nothing more.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
	private volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
