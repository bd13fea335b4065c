/*
 * Shows the home screen and turns four tiles and an about-text into launchers for other
 * activities. onCreate inflates the main layout, looks up each view by id and attaches a click
 * listener that starts the target activity. Every listener except the dua tile's also applies a
 * slide-up/slide-down transition.
 */
package com.syvirex.nammazalarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvirex.nammazalarm.utility.AlertDialogManager;

public class LandingActivity extends Activity {
	
	/**
	 * Bound in onCreate; each id must exist in R.layout.main, or the setOnClickListener calls
	 * below throw NullPointerException.
	 */
	RelativeLayout prayerTime,nearestMosjid,dua,qibla;
	AlertDialogManager alert;
	TextView txtAboutApps;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because findViewById returns null before a content view
		// exists.
		setContentView(R.layout.main);   
		
		prayerTime = (RelativeLayout)findViewById(R.id.nammaztime);
		nearestMosjid = (RelativeLayout)findViewById(R.id.top_near);
		dua = (RelativeLayout)findViewById(R.id.dua);
		qibla = (RelativeLayout)findViewById(R.id.qibla);
		
		txtAboutApps = (TextView)findViewById(R.id.txtAboutApps);
		
		
		
		prayerTime.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), PrayerTimeTabActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
			}
		});
		nearestMosjid.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), NearestMosqueTabActivity.class);
				
				startActivity(intent);
				overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
			}
		});
		
		dua.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// No overridePendingTransition here, so this screen opens with the system's
				// default animation.
				Intent intent = new Intent(getApplicationContext(), DuaActivity.class);
				startActivity(intent);
			}
		});
		
		qibla.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), QiblaDirectionActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
			}
		});
		
		//Opens the activity displaying the Apps related information
		txtAboutApps.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), AboutAppsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_up, R.anim.slide_down);  
			}
		});
		
	}
	
	@Override 
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
    public void onBackPressed() {
    	super.onBackPressed();
    	finish();
    }

}
