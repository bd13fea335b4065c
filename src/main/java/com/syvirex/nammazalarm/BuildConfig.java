package com.syvirex.nammazalarm;

public final class BuildConfig {
	
	public static final boolean DEBUG = false;
}
