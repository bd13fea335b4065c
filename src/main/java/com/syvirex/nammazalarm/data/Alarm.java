/*
 * Holds a prayer alarm's name, vibrate flag and clock time, and turns that time into a system
 * alarm. setAlarmTime fixes the time on today's date. getAlarmTime rolls it forward to its next
 * coming, and both the message and schedule read it through that method. schedule puts the whole
 * object into the broadcast intent that AlarmAlertBroadcastReciever reads back.
 */
package com.syvirex.nammazalarm.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.syvirex.nammazalarm.receiver.AlarmAlertBroadcastReciever;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One prayer alarm. It travels inside the AlarmManager's intent, so it is Serializable.
 */
public class Alarm implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String alarmName;
	private boolean vibrate;
	private boolean alarmActive = true;
	private Calendar alarmTime = Calendar.getInstance();

	public void setId(int id) {
		this.id = id;
	}

	public void setAlarmName(String alarmName) {
		this.alarmName = alarmName;
	}

	public String getAlarmName() {
		return alarmName;
	}

	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	public boolean getAlarmActive() {
		return alarmActive;
	}

	/**
	 * Takes a clock time as "HH:mm", e.g. "05:10".
	 */
	public void setAlarmTime(String time) {
		// Needs "HH:mm": a time with no colon throws ArrayIndexOutOfBoundsException and a
		// non-number throws NumberFormatException. Seconds and milliseconds are zeroed so the
		// alarm fires on the minute.
		String[] parts = time.split(":");
		alarmTime = Calendar.getInstance();
		alarmTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
		alarmTime.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
		alarmTime.set(Calendar.SECOND, 0);
		alarmTime.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * The next time the clock time comes: today, or tomorrow once it has passed.
	 */
	public Calendar getAlarmTime() {
		Calendar now = Calendar.getInstance();
		// Moves the stored field itself, one day at a time, so an alarm several days old still
		// lands on its next coming. A time equal to now counts as passed. For example, 05:10 asked
		// for at 07:00 becomes 05:10 tomorrow.
		while (!alarmTime.after(now)) {
			alarmTime.add(Calendar.DAY_OF_MONTH, 1);
		}
		return alarmTime;
	}

	public String getTimeUntilNextAlarmMessage() {
		// Counts whole minutes, truncated: 125 minutes reads as 2 hours and 5 minutes.
		long minutes = (getAlarmTime().getTimeInMillis() - System.currentTimeMillis()) / (1000 * 60);
		return "Alarm will sound in " + minutes / 60 + " hours and " + minutes % 60 + " minutes from now";
	}

	/**
	 * Sets one RTC_WAKEUP alarm. Request code 0 and FLAG_CANCEL_CURRENT make it replace the alarm
	 * set before, the same intent that NammazAlarmService cancels when no alarm is on.
	 */
	public void schedule(Context context) {
		Intent myIntent = new Intent(context, AlarmAlertBroadcastReciever.class);
		myIntent.putExtra("alarm", this);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, getAlarmTime().getTimeInMillis(), pendingIntent);
	}
}
