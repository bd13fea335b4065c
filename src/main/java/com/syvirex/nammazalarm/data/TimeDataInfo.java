/*
 * Holds an hour and a minute as plain ints with no range checks, so values such as 25 or -1 are
 * stored as given.
 */
package com.syvirex.nammazalarm.data;

public class TimeDataInfo implements DataInfo{
	
	int newHour;
	int newMinute;
	
	public int getNewHour() {
		return newHour;
	}
	public void setNewHour(int newHour) {
		this.newHour = newHour;
	}
	public int getNewMinute() {
		return newMinute;
	}
	public void setNewMinute(int newMinute) {
		this.newMinute = newMinute;
	}

}
