/*
 * List item holding one help topic, shown as a help row's only text.
 */
package com.syvirex.nammazalarm.data;

public class HelpInfo implements DataInfo {

	String topic;

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	
}
