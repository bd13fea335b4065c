/*
 * A plain holder of an alarm's time and type strings; nothing checks their form, and both stay
 * null until set.
 */
package com.syvirex.nammazalarm.data;

/**
 * One prayer alarm before it is scheduled: its time as "HH:mm" and its type.
 */
public class AlarmDataInfo implements DataInfo {
	String alarmtime;
	String alarmtype;

	public String getAlarmtime() {
		return alarmtime;
	}
	public void setAlarmtime(String alarmtime) {
		this.alarmtime = alarmtime;
	}
	public String getAlarmtype() {
		return alarmtype;
	}
	public void setAlarmtype(String alarmtype) {
		this.alarmtype = alarmtype;
	}
}
