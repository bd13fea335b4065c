/*
 * Implements Thread.UncaughtExceptionHandler around a Context given at construction and publishes
 * KEY_ERROR_MSG as a shared key; uncaughtException has an empty body.
 */
package com.syvirex.nammazalarm.exception;

import android.content.Context;

public class EUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler{

	public static final String KEY_ERROR_MSG = "er_m";
	
	private Context mContext;
	private String expDetail;
	
	public EUncaughtExceptionHandler(Context ctx) {
		mContext = ctx;
	}

	@Override
	public void uncaughtException(Thread arg0, Throwable ex) {
	}

}
