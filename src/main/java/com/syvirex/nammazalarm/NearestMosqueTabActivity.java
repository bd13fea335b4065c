/*
 * Fills the nearestmosque_tabview layout's TabHost with two tabs, List and Map, each running its
 * own activity and each built by PrayerTimeTabActivity.addTab.
 */
package com.syvirex.nammazalarm;

import android.app.TabActivity;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * The nearest mosques as tabs: a List and a Map.
 */
@SuppressWarnings("deprecation")
public class NearestMosqueTabActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearestmosque_tabview);
		TabHost tabHost = getTabHost();
		// List is added first, so it comes before Map and is the tab shown at start.
		PrayerTimeTabActivity.addTab(this, tabHost, "List", MosjidListActivity.class);
		PrayerTimeTabActivity.addTab(this, tabHost, "Map", MosjidMapViewActivity.class);
	}
}
