package com.syvirex.nammazalarm;

import android.app.Activity;
import android.os.Bundle;

/**
 * this class is use to display adjust method description.
 *
 */
public class AdjustingMethodDescriptionActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This screen only shows the help_adjust layout. It keeps no state and takes no input.
		setContentView(R.layout.help_adjust);
	}
	
}
