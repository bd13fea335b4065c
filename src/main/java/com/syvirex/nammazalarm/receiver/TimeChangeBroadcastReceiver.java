/*
 * Starts the prayer alarm service when this receiver fires, but only if ConnectionDetector reports
 * an internet connection and GPSTracker reports that a location can be obtained; otherwise it does
 * nothing and does not retry.
 */
package com.syvirex.nammazalarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvirex.nammazalarm.service.NammazAlarmService;
import com.syvirex.nammazalarm.utility.ConnectionDetector;
import com.syvirex.nammazalarm.utility.GPSTracker;

public class TimeChangeBroadcastReceiver extends BroadcastReceiver
{

	Boolean isInternetPresent = false;
	ConnectionDetector cd;
	GPSTracker  gps;
	Intent myServiceIntent;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		cd = new ConnectionDetector(context);
		isInternetPresent = cd.isConnectingToInternet();

		if (isInternetPresent)
		{
			gps = new GPSTracker(context);
			if ((gps.canGetLocation()))
			{
				Intent serviceIntent = new Intent(context, NammazAlarmService.class);
				context.startService(serviceIntent);
			}
			
		}
	}
}
