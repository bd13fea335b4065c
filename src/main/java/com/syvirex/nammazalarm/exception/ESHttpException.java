/*
 * AppException subtype whose four constructors pass straight to the parent; it adds no fields, so
 * callers can catch it separately.
 */
package com.syvirex.nammazalarm.exception;

public class ESHttpException extends AppException {

	public ESHttpException(String messageStr) {
		super(messageStr);
	}
	public ESHttpException(int messageId, Throwable e) {
		super(messageId, e);
	}
	public ESHttpException(int messageId, String messageStr, Throwable e) {
		super(messageId, messageStr, e);
	}
	public ESHttpException(int messageId, String messageStr) {
		super(messageId, messageStr);
	}
}
