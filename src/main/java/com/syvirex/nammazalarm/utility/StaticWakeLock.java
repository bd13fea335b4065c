/*
 * Shares one static wake lock. lockOn creates it on first use and acquires it, waking the screen;
 * lockOff releases it only when it exists and is held.
 */
package com.syvirex.nammazalarm.utility;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on from the alarm's broadcast until the alarm screen closes.
 */
public class StaticWakeLock {
	private static PowerManager.WakeLock wakeLock = null;

	@SuppressWarnings("deprecation")
	public static void lockOn(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// Created once and then reused, so every lockOn and lockOff call works on the same lock.
		if (wakeLock == null) {
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP, "NammazAlarm:alarm");
		}
		wakeLock.acquire();
	}

	public static void lockOff(Context context) {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
