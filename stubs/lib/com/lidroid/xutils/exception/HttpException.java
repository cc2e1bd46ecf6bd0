// Stand-in for xUtils 2 (no registry here serves it): the failure handed to
// RequestCallBack.onFailure, with the HTTP status when there was one (0 otherwise).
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
