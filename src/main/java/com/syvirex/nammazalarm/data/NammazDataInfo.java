/*
 * List item pairing a name with a nammaz time string; the adapter shows both in a row's nammaz
 * section.
 */
package com.syvirex.nammazalarm.data;

public class NammazDataInfo implements DataInfo{
	String name;
	String nammazTime;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNammazTime() {
		return nammazTime;
	}
	public void setNammazTime(String nammazTime) {
		this.nammazTime = nammazTime;
	}
	
	
}
