/*
 * Starts the prayer alarm service whenever this receiver fires. If ConnectionDetector reports an
 * internet connection, the service starts at once. Otherwise it starts after a 20-second delay on
 * a Timer thread, so it is started in both cases.
 */
package com.syvirex.nammazalarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syvirex.nammazalarm.service.NammazAlarmService;
import com.syvirex.nammazalarm.utility.ConnectionDetector;

import java.util.Timer;
import java.util.TimerTask;

public class AlarmServiceBroadcastReciever extends BroadcastReceiver
{

	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	Context mContext;
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.d("C", "onReceive()");

		cd = new ConnectionDetector(context);
		isInternetPresent = cd.isConnectingToInternet();
		mContext =context;
		Timer t = new Timer();
		
		if (!isInternetPresent)
		{
			// The task cancels its own Timer after starting the service, which ends the timer's
			// background thread.
			t.schedule(new TimerTask()
			{
				@Override
				public void run()
				{

					Intent serviceIntent = new Intent(mContext, NammazAlarmService.class);
					mContext.startService(serviceIntent);
					t.cancel();
				}
			}, 20000);
		}
		else
		{
			t.cancel();
			Intent serviceIntent = new Intent(mContext, NammazAlarmService.class);
			mContext.startService(serviceIntent);
		}

	}
}
