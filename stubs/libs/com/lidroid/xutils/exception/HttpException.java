// Stand-in for xUtils 2.x (com.lidroid.xutils), which no registry here serves: a failed request,
// with the HTTP status (0 when no reply came).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private final int exceptionCode;

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
