/*
 * Puts the Robolectric device into the states the tests need. Each step goes through a framework
 * shadow or a system property that the app reads later, so the order matters: ready() grants
 * permissions and sets network and location before any activity is built, and services() must run
 * before any screen sends a request. until() and idle() drive the main looper, where the results
 * of background work are delivered.
 */
package com.syvirex.nammazalarm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;
import com.syvirex.nammazalarm.utility.Http;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import webservices.MapsWebServices;

/**
 * Plays the phone's and the host's part for the tests and the start: an install's permissions, a
 * network, a last known location, and the maps web-services stand-in on loopback.
 */
final class Phone {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	/**
	 * The app installed, with the permissions that its manifest asks for granted, on a phone with
	 * a network and the given last known location.
	 */
	static void ready(double[] latLng) throws Exception {
		// Grants exactly the permissions listed in the app's own package info, so adding a
		// permission to the manifest grants it here with no change to this code.
		shadowOf(app()).grantPermissions(app().getPackageManager().getPackageInfo(
				app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		online(true);
		at(latLng);
	}

	static void online(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadow reports no connection; otherwise a connected
		// Wi-Fi network is reported.
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED) : null);
	}

	/** Gives the GPS a last known location; null turns the location providers off. */
	static void at(double[] latLng) {
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is switched. With null, the last known location set earlier stays
		// stored, but the provider is reported as off.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, latLng != null);
		if (latLng != null) {
			Location location = new Location(LocationManager.GPS_PROVIDER);
			location.setLatitude(latLng[0]);
			location.setLongitude(latLng[1]);
			// The fix is stamped with the current time so that it reads as recent.
			location.setTime(System.currentTimeMillis());
			shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		}
	}

	/** Starts the maps web-services stand-in and points the app at it. */
	static HttpServer services() throws Exception {
		HttpServer server = MapsWebServices.start();
		// The app builds its maps URLs from this system property, so every request after this call
		// goes to the returned server until the property changes.
		System.setProperty(Http.MAPS_HOST_PROPERTY, MapsWebServices.baseUrl(server));
		return server;
	}

	/** Runs the main looper until the background work has brought the condition about. */
	static void until(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of a 10 ms sleep, about 5 seconds. The sleep gives background threads
		// time to run, and idling the main looper delivers the results they have posted.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The condition is checked once more after the loop, so a result that lands in the last
		// round still passes.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("the background work did not finish");
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Pairs of latitude and longitude in degrees, north and east positive, read as [0] and [1]
	 * throughout.
	 */
	static final double[] DHAKA = { 23.7296, 90.4128 };
	static final double[] ISTANBUL = { 41.0054, 28.9768 };
	static final double[] LONDON = { 51.5175, -0.0654 };
}
