/*
 * Sets no content view; onCreate only defers to the Activity superclass.
 */
package com.syvirex.nammazalarm;

import android.app.Activity;
import android.os.Bundle;

public class PrayerDuaTabActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
