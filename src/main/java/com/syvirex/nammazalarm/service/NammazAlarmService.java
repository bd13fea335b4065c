/*
 * Recomputes today's prayer times for the device's location and schedules one alarm for the
 * earliest enabled prayer, or cancels the pending alarm broadcast when none is enabled. Each start
 * runs onStartCommand, which reloads calculation settings from default shared preferences; getNext
 * then calls getTime, which feeds location, time-zone offset and settings to PrayTime, and
 * prepareTime turns the results into adjusted 'HH:mm' entries. getTime and prepareTime read fields
 * that onStartCommand sets, so they must run after it.
 */
package com.syvirex.nammazalarm.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.syvirex.nammazalarm.PrayTime;
import com.syvirex.nammazalarm.data.Alarm;
import com.syvirex.nammazalarm.data.AlarmDataInfo;
import com.syvirex.nammazalarm.receiver.AlarmAlertBroadcastReciever;
import com.syvirex.nammazalarm.utility.AlertDialogManager;
import com.syvirex.nammazalarm.utility.ConnectionDetector;
import com.syvirex.nammazalarm.utility.GPSTracker;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class NammazAlarmService extends Service
{

	SharedPreferences preferences;
	Boolean isInternetPresent = false;
	ConnectionDetector cd;
	GPSTracker gps;
	double latitude;
	double longitude;
	AlertDialogManager alert;
	int method, asrMethod, adjustMethod, fajrAlarm, jahrAlarm, asrAlarm, maghribAlarm, ishaAlarm,tahajjudAlarm;
	int timeformate ;
	String tahajutTime;
	String timeofTahajjud ;
	int adjustFajr, adjustJahr, adjustAsr, adjustMaghrib, adjustIsha ;

	/**
	 * Both formatters handle only a time of day, so the dates they parse fall on the formatter's
	 * epoch day; alarm times are always written with HourDayFormatter, whatever format the prayer
	 * strings used.
	 */
	SimpleDateFormat HourDayFormatter = new SimpleDateFormat(
			"HH:mm");
	SimpleDateFormat HourFormatter = new SimpleDateFormat(
			"hh:mm a");

	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		Log.d(getClass().getSimpleName(), "onCreate()");
		
		super.onCreate();
		// Preferences are fetched once per service instance, and onStartCommand and prepareTime
		// read current values from it on every start.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		cd = new ConnectionDetector(this);
		alert = new AlertDialogManager();
	}

	@Override
	public void onDestroy()
	{

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// These fields must be set before getNext runs, because getTime and prepareTime read them;
		// an unset TahajjutTime reads as the empty string, which makes Tahajjud follow Fajr.
		method = preferences.getInt("Method", 0);
		asrMethod = preferences.getInt("AsrMethod", 0);
		adjustMethod = preferences.getInt("AdjustMethod", 0);
		timeformate = preferences.getInt("TimeFormate", 0);
		timeofTahajjud = preferences.getString("TahajjutTime", "");
		Alarm alarm = getNext();
		if (alarm != null)
		{
			alarm.schedule(getApplicationContext());
			Log.d(getClass().getSimpleName(), alarm.getTimeUntilNextAlarmMessage());
		}
		else
		{
			// With nothing to schedule, a matching PendingIntent is rebuilt so it can be
			// cancelled; matching ignores extras, so the empty Alarm only has to give the same
			// receiver and request code 0.
			Intent myIntent = new Intent(getApplicationContext(), AlarmAlertBroadcastReciever.class);
			myIntent.putExtra("alarm", new Alarm());
			PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
		}
		return START_NOT_STICKY;
	}


	/**
	 * Builds one Alarm per entry from getTime, keeps only the active ones, and returns the one
	 * with the smallest alarm time, or null when the list is empty or none is active.
	 */
	private Alarm getNext()
	{
		Set<Alarm> alarmQueue = new TreeSet<Alarm>(new Comparator<Alarm>()
		{
			public int compare(Alarm lhs, Alarm rhs)
			{
				// The long difference is reduced to its sign rather than cast to int, which could
				// drop high bits and flip the order. Equal times compare as 0, so the TreeSet
				// keeps only the first alarm added for any given time.
				long l = lhs.getAlarmTime().getTimeInMillis() - rhs.getAlarmTime().getTimeInMillis();

				return l > 0 ? 1 : (l < 0 ? -1 : 0);
			}
		});

		ArrayList<AlarmDataInfo> alarmList = getTime();
		List<Alarm> alarms = new ArrayList<Alarm>();

		for (int i = 0; i < alarmList.size(); i++)
		{
			Alarm alarm = new Alarm();

			AlarmDataInfo alarmInfo = alarmList.get(i);
			alarm.setAlarmTime(alarmInfo.getAlarmtime());
			alarm.setId(i);
			alarm.setAlarmName(alarmInfo.getAlarmtype());
			alarm.setVibrate(true);
			alarms.add(alarm);
		}

		for (Alarm alarm : alarms)
		{

			if (alarm.getAlarmActive())
			{
				alarmQueue.add(alarm);
			}
		}

		// The TreeSet iterates in ascending comparator order, so its first element is the alarm
		// whose getAlarmTime is smallest.
		return alarmQueue.iterator().hasNext() ? alarmQueue.iterator().next() : null;

	}

	public ArrayList<AlarmDataInfo> getTime()
	{
		gps = new GPSTracker(this);
		latitude = gps.getLatitude();
		longitude = gps.getLongitude();
		// Offset in hours at the current instant, daylight saving included: an offset of 19800000
		// ms gives 19800000 / 3600000 = 5.5.
		double timeZone = (Calendar.getInstance().getTimeZone().getOffset(Calendar.getInstance().getTimeInMillis()))/(1000.0*60*60);

		PrayTime prayers = new PrayTime();

		// Set user preference
		prayers.setTimeFormat(timeformate);
		prayers.setCalcMethod(method);
		prayers.setAsrJuristic(asrMethod);
		prayers.setAdjustHighLats(adjustMethod);
		// All seven tuning offsets are zero, so PrayTime's times are used as calculated;
		// per-prayer alarm shifts are applied later in prepareTime.
		int[] offsets =
		{ 0, 0, 0, 0, 0, 0, 0 }; // {Fajr,Sunrise,Dhuhr,Asr,Sunset,Maghrib,Isha}
		prayers.tune(offsets);

		Date now = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(now);
		ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal, latitude, longitude, timeZone);

		return prepareTime(prayerTimes);

	}

	/**
	 * Converts the PrayTime strings into alarm entries, using positions 0, 2, 3, 5 and 6 and
	 * ignoring 1 and 4. An entry is added for each prayer whose preference flag is nonzero and
	 * whose time parsed, in the order Fajr, Dhuhr, Asr, Maghrib, Isha, Tahajjud.
	 */
	private ArrayList<AlarmDataInfo> prepareTime(ArrayList<String> list)
	{
		ArrayList<AlarmDataInfo> prepareList  = new  ArrayList<AlarmDataInfo>();
		String fazarTime = list.get(0);
		String zaharTime = list.get(2);
		String asarTime = list.get(3);
		String maghribTime = list.get(5);
		String eshaTime = list.get(6);
		String tahajutTime;
		Date tahajutDate = null ;
		// An empty TahajjutTime preference makes Tahajjud use the Fajr string, parsed with the
		// formatter that matches timeformate; a stored time is always parsed as 'HH:mm'. A
		// ParseException is only printed, which leaves tahajutDate null and drops the Tahajjud
		// alarm.
		if (timeofTahajjud.equals(""))
		{
			tahajutTime = fazarTime;
			if (timeformate == 1)
			{
				try
				{
					tahajutDate = HourFormatter.parse(tahajutTime);
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
			
			}
			else
			{
				try
				{
					tahajutDate = HourDayFormatter.parse(tahajutTime);
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				
			}

		}
		else{
			tahajutTime = timeofTahajjud;
			
			try
			{
				tahajutDate = HourDayFormatter.parse(tahajutTime);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
			
		}
		Date fajrDate = null, zahrDate = null, asrDate = null, magribDate = null, eshaDate = null;
		// One Calendar is reused for every prayer; setTime replaces its time at each step, so one
		// prayer's adjustment never carries into the next.
		Calendar c = Calendar.getInstance();
		// A timeformate of 1 yields "hh:mm a" strings; any other value is read as "HH:mm". A time
		// that does not parse, such as "-----" for a sun angle never reached, leaves only its own
		// date null, and that prayer gets no alarm.
		if (timeformate == 1)
		{
			fajrDate = HourFormatter.parse(fazarTime, new ParsePosition(0));
			zahrDate = HourFormatter.parse(zaharTime, new ParsePosition(0));
			asrDate = HourFormatter.parse(asarTime, new ParsePosition(0));
			magribDate = HourFormatter.parse(maghribTime, new ParsePosition(0));
			eshaDate = HourFormatter.parse(eshaTime, new ParsePosition(0));
			
			Log.d("DDDDD", String.valueOf(fajrDate));
		}
		else
		{
			fajrDate = HourDayFormatter.parse(fazarTime, new ParsePosition(0));
			zahrDate = HourDayFormatter.parse(zaharTime, new ParsePosition(0));
			asrDate = HourDayFormatter.parse(asarTime, new ParsePosition(0));
			magribDate = HourDayFormatter.parse(maghribTime, new ParsePosition(0));
			eshaDate = HourDayFormatter.parse(eshaTime, new ParsePosition(0));
		}

		// Any nonzero flag turns that prayer's alarm on, and a missing key reads as 0, which means
		// off.
		int fajrAlarm = preferences.getInt("FajrAlarm", 0);
		int jahrAlarm = preferences.getInt("JahrAlarm", 0);
		int asrAlarm = preferences.getInt("AsrAlarm", 0);
		int maghribAlarm = preferences.getInt("MaghribAlarm", 0);
		int ishaAlarm = preferences.getInt("IshaAlarm", 0);
		int tahajjudAlarm = preferences.getInt("TahajjjutAlarm", 0);

		if (fajrAlarm != 0 && fajrDate != null)
		{
			adjustFajr = preferences.getInt("AdjustFajrAlarm", 0);
			c.setTime(fajrDate);
			// The adjustment is in minutes: -10 turns 05:10 into 05:00, and 00:05 into 23:55,
			// since only the time of day is kept.
			c.add(Calendar.MINUTE, adjustFajr);
			// Output is always 24-hour 'HH:mm', even when the prayer strings were 'hh:mm a':
			// '05:10 PM' becomes '17:10'.
			String fazarAlarmTime = HourDayFormatter.format(c.getTime());
			AlarmDataInfo info = new AlarmDataInfo();
			info.setAlarmtime(fazarAlarmTime);
			// Only Fajr is tagged FazarNammaz; every other prayer, Tahajjud included, is tagged
			// Nammaz.
			info.setAlarmtype("FazarNammaz");
			prepareList.add(info);

			Log.d("SSSS", "Fazar " + fazarAlarmTime);
		}

		if (jahrAlarm != 0 && zahrDate != null)
		{
			adjustJahr = preferences.getInt("AdjustJahrAlarm", 0);
			c.setTime(zahrDate);
			c.add(Calendar.MINUTE, adjustJahr);

			String zaharAlarmTime = HourDayFormatter.format(c.getTime());
			AlarmDataInfo info = new AlarmDataInfo();
			info.setAlarmtime(zaharAlarmTime);
			info.setAlarmtype("Nammaz");
			prepareList.add(info);
			Log.d("SSSS", "Zahar " + zaharAlarmTime);
		}

		if (asrAlarm != 0 && asrDate != null)
		{
			adjustAsr = preferences.getInt("AdjustAsrAlarm", 0);
			c.setTime(asrDate);
			c.add(Calendar.MINUTE, adjustAsr);

			String asarAlarmTime = HourDayFormatter.format(c.getTime());
			AlarmDataInfo info = new AlarmDataInfo();
			info.setAlarmtime(asarAlarmTime);
			info.setAlarmtype("Nammaz");
			prepareList.add(info);
			Log.d("SSSS", "Zahar " + asarAlarmTime);
		}

		if (maghribAlarm != 0 && magribDate != null)
		{
			adjustMaghrib = preferences.getInt("AdjustMaghribAlarm", 0);
			c.setTime(magribDate);
			c.add(Calendar.MINUTE, adjustMaghrib);

			String maghribAlarmTime = HourDayFormatter.format(c.getTime());
			AlarmDataInfo info = new AlarmDataInfo();
			info.setAlarmtime(maghribAlarmTime);
			info.setAlarmtype("Nammaz");
			prepareList.add(info);
			Log.d("SSSS", "maghrib " + maghribAlarmTime);
		}

		if (ishaAlarm != 0 && eshaDate != null)
		{
			adjustIsha = preferences.getInt("AdjustIshaAlarm", 0);
			c.setTime(eshaDate);
			c.add(Calendar.MINUTE, adjustIsha);

			String eshaAlarmTime = HourDayFormatter.format(c.getTime());
			AlarmDataInfo info = new AlarmDataInfo();
			info.setAlarmtime(eshaAlarmTime);
			info.setAlarmtype("Nammaz");
			prepareList.add(info);
			Log.d("SSSS", "esha " + eshaAlarmTime);
		}

		if (tahajjudAlarm != 0 && tahajutDate != null)
		{
			// Tahajjud gets no adjustment.
			c.setTime(tahajutDate);
			
			String tahajutAlarmTime = HourDayFormatter.format(c.getTime());
			AlarmDataInfo info = new AlarmDataInfo();
			info.setAlarmtime(tahajutAlarmTime);
			info.setAlarmtype("Nammaz");
			prepareList.add(info);
			Log.d("SSSS", "tahajut " + tahajutAlarmTime);
		}
		// The list is empty when no prayer is enabled; getNext then returns null, and
		// onStartCommand cancels the pending alarm.
		return prepareList;

	}

}
