// Stand-in for xUtils 2.x (com.lidroid.xutils), which no registry here serves: the handle of a
// running download; cancel() stops it, and no more callbacks come.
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
