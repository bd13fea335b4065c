/*
 * Checked exception, because it extends Throwable directly, carrying an optional numeric message
 * id and a message string. A constructor that omits them leaves the id at -1 and the string empty.
 */
package com.syvirex.nammazalarm.exception;

public class AppException extends Throwable {
	private static final long serialVersionUID = 1L;
	public int messageId = -1;
	public String messageStr = "";

	public AppException(int messageId) {
		this.messageId = messageId;

	}

	public AppException(int messageId, String messageStr) {
		this.messageId = messageId;
		this.messageStr = messageStr;

	}

	public AppException(int messageId, String messageStr, Throwable e) {
		super(e);
		this.messageId = messageId;
		this.messageStr = messageStr;
	}

	public AppException(int messageId, Throwable e) {
		super(e);
		this.messageId = messageId;
	}

	public AppException(String messageStr) {
		this.messageStr = messageStr;

	}

	public AppException(Throwable e) {
		super(e);
	}

	@Override
	public String getMessage() {
		return messageStr;
	}
}
