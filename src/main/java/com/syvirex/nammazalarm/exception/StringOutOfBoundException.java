/*
 * AppException subtype mirroring four of the parent's constructors. It extends neither
 * StringIndexOutOfBoundsException nor RuntimeException, so it must be declared or caught as a
 * checked exception.
 */
package com.syvirex.nammazalarm.exception;

public class StringOutOfBoundException extends AppException {

	public StringOutOfBoundException(String messageStr) {
		super(messageStr);
	}
	public StringOutOfBoundException(int messageId, Throwable e) {
		super(messageId, e);
	}
	public StringOutOfBoundException(int messageId, String messageStr, Throwable e) {
		super(messageId, messageStr, e);
	}
	public StringOutOfBoundException(int messageId, String messageStr) {
		super(messageId, messageStr);
	}
}
