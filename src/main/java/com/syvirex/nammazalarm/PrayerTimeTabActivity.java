/*
 * Fills the prayertime_tabview layout's TabHost with four tabs, each running one activity. addTab
 * is shared with NearestMosqueTabActivity, so every tab in both screens gets the same inflated
 * indicator.
 */
package com.syvirex.nammazalarm;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * The prayer-time screens as tabs: Salat Time, Setting, Alarm and Help.
 */
@SuppressWarnings("deprecation")
public class PrayerTimeTabActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prayertime_tabview);
		TabHost tabHost = getTabHost();
		// Tabs show in the order they are added. Each tag is both the tab's id and its visible
		// title.
		addTab(this, tabHost, "Salat Time", SalatTimeActivity.class);
		addTab(this, tabHost, "Setting", SettingSalatTimeActivity.class);
		addTab(this, tabHost, "Alarm", AlarmSettingActivity.class);
		addTab(this, tabHost, "Help", HelpSalatTimeActivity.class);
	}

	/**
	 * Adds an intent tab whose indicator is the tabs_bg layout showing the tag.
	 */
	static void addTab(Context context, TabHost tabHost, String tag, Class<?> activity) {
		// Inflates a new indicator view with no parent on each call. The tabs_bg layout must hold
		// a TextView with the id title.
		View indicator = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		((TextView) indicator.findViewById(R.id.title)).setText(tag);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator)
				.setContent(new Intent(context, activity)));
	}
}
