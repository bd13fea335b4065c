/*
 * Reads a last known location once, at construction, from GPS and then the network provider. It
 * asks for no updates, so later movement is never seen.
 */
package com.syvirex.nammazalarm.utility;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The phone's position from the last known location of the enabled providers.
 */
public class GPSTracker {

	boolean canGetLocation = false;
	Location location;

	public GPSTracker(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER,
				LocationManager.NETWORK_PROVIDER }) {
			// Any enabled provider sets canGetLocation, even one with no fix, so the getters can
			// still return 0. GPS is tried first, and the network provider only fills in when GPS
			// gave nothing.
			if (locationManager.isProviderEnabled(provider)) {
				canGetLocation = true;
				if (location == null) {
					location = locationManager.getLastKnownLocation(provider);
				}
			}
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	/**
	 * 0 when no location is known yet.
	 */
	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}
}
