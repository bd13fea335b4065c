/*
 * Shows the about_apps layout as a full screen and does nothing else.
 */
package com.syvirex.nammazalarm;

import android.app.Activity;
import android.os.Bundle;

public class AboutAppsActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_apps);
	}
	
}
