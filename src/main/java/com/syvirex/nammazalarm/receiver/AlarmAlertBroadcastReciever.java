/*
 * Runs when a scheduled alarm fires. It reads back the Alarm that Alarm.schedule put in the
 * intent, holds the wake lock, starts AlarmReceiverActivity with the alarm's name, and starts
 * NammazAlarmService.
 */
package com.syvirex.nammazalarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvirex.nammazalarm.AlarmReceiverActivity;
import com.syvirex.nammazalarm.data.Alarm;
import com.syvirex.nammazalarm.service.NammazAlarmService;
import com.syvirex.nammazalarm.utility.StaticWakeLock;

/**
 * Takes the AlarmManager's broadcast: wakes the screen, opens the alarm screen and starts the
 * service again so that the next prayer's alarm is set.
 */
public class AlarmAlertBroadcastReciever extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Alarm alarm = (Alarm) intent.getSerializableExtra("alarm");
		// Taken before the activity starts, so the screen is already on when the alarm screen
		// shows.
		StaticWakeLock.lockOn(context);

		Intent alarmIntent = new Intent(context, AlarmReceiverActivity.class);
		// A receiver has no task of its own, so starting an activity from it needs this flag.
		alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		alarmIntent.putExtra("AlarmName", alarm.getAlarmName());
		context.startActivity(alarmIntent);

		context.startService(new Intent(context, NammazAlarmService.class));
	}
}
