// Stand-in for xUtils 2.x (com.lidroid.xutils), which no registry here serves: what a finished
// request gave (for a download, the file).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
