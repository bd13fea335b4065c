/*
 * Adds no state or behaviour of its own: each of its four constructors passes its arguments
 * unchanged to the matching AppException constructor.
 */
package com.syvirex.nammazalarm.exception;

/**
 * Has no constructor taking only a Throwable, so wrapping a cause needs a messageId.
 */
public class ESJsonException extends AppException {

	public ESJsonException(String messageStr) {
		super(messageStr);
	}
	public ESJsonException(int messageId, Throwable e) {
		super(messageId, e);
	}
	public ESJsonException(int messageId, String messageStr, Throwable e) {
		super(messageId, messageStr, e);
	}
	public ESJsonException(int messageId, String messageStr) {
		super(messageId, messageStr);
	}
}
