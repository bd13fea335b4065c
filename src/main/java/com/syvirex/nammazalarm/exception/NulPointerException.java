/*
 * AppException subtype with four pass-through constructors. It is unrelated to
 * java.lang.NullPointerException, so catching one does not catch the other.
 */
package com.syvirex.nammazalarm.exception;

public class NulPointerException extends AppException {

	public NulPointerException(String messageStr) {
		super(messageStr);
	}
	public NulPointerException(int messageId, Throwable e) {
		super(messageId, e);
	}
	public NulPointerException(int messageId, String messageStr, Throwable e) {
		super(messageId, messageStr, e);
	}
	public NulPointerException(int messageId, String messageStr) {
		super(messageId, messageStr);
	}
}
