/*
 * Stand-in for the Google Maps Android API's GoogleMap: it keeps the markers added and the camera
 * position set, so that they can be read back, and draws no map.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private LatLng cameraTarget;
	private float cameraZoom;

	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public final void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			cameraTarget = update.target;
		}
		cameraZoom = update.zoom;
	}

	public final void clear() {
		markers.clear();
	}

	/** Moves at once; the callback, when given, hears that the move finished. */
	public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		// durationMs is ignored and onFinish runs before this returns, whereas the real map
		// animates over that time and calls back when the animation ends.
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public LatLng getCameraTarget() {
		return cameraTarget;
	}

	public float getCameraZoom() {
		return cameraZoom;
	}
}
