/*
 * Stand-in for the Google Maps Android API's MapFragment, which no registry here serves: a
 * platform Fragment with an empty view whose GoogleMap records what it is given and draws nothing.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This view is blank, whereas the real MapFragment shows the map.
		return new View(inflater.getContext());
	}

	public final GoogleMap getMap() {
		return map;
	}
}
