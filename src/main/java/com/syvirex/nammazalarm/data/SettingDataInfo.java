/*
 * A plain holder of two strings, a headline and a description, with getters and setters; both stay
 * null until set.
 */
package com.syvirex.nammazalarm.data;

/**
 * A settings row; SalatListAdapter shows the headline above the description.
 */
public class SettingDataInfo implements DataInfo {
	String headLine;
	String description;

	public String getHeadLine() {
		return headLine;
	}
	public void setHeadLine(String headLine) {
		this.headLine = headLine;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
