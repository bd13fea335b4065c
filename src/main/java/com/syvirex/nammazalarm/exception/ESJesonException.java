package com.syvirex.nammazalarm.exception;

/**
 * Has no constructor taking only a Throwable, so wrapping a cause needs a messageId.
 */
public class ESJesonException extends AppException {

	public ESJesonException(String messageStr) {
		super(messageStr);
	}
	public ESJesonException(int messageId, Throwable e) {
		super(messageId, e);
	}
	public ESJesonException(int messageId, String messageStr, Throwable e) {
		super(messageId, messageStr, e);
	}
	public ESJesonException(int messageId, String messageStr) {
		super(messageId, messageStr);
	}
}
