// Stand-in for xUtils 2.x (com.lidroid.xutils), which no registry here serves: what a finished
// request gave (for a download, the file).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final int statusCode;
	public final T result;

	public ResponseInfo(int statusCode, T result) {
		this.statusCode = statusCode;
		this.result = result;
	}
}
