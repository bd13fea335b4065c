/*
 * A plain holder of a mosque's name, address, latitude and longitude; the coordinates read 0 until
 * set, and nothing checks any field.
 */
package com.syvirex.nammazalarm.data;

/**
 * A mosque row from the Places search: name, address and position.
 */
public class PlaceDataInfo implements DataInfo {
	String mosjidName;
	String address;
	/**
	 * Coordinates are kept as doubles, while PlaceJSONParser gives lat and lng as strings.
	 */
	double latitude;
	double longitude;

	public String getMosjidName() {
		return mosjidName;
	}
	public void setMosjidName(String mosjidName) {
		this.mosjidName = mosjidName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
