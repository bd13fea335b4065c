/*
 * Robolectric tests for the whole alarm path: choosing alarms in AlarmSettingActivity, the
 * broadcast that starts NammazAlarmService, and the single RTC_WAKEUP alarm the service leaves.
 * They also cover the receiver's wake lock, the alarm screen, and the azan that screen plays. Each
 * test runs in the Asia/Dhaka zone after Phone.ready(Phone.DHAKA), and compares trigger times with
 * PrayTime's times for the same place, moved to their next coming by next.
 */
package com.syvirex.nammazalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.syvirex.nammazalarm.receiver.AlarmAlertBroadcastReciever;
import com.syvirex.nammazalarm.receiver.AlarmServiceBroadcastReciever;
import com.syvirex.nammazalarm.service.NammazAlarmService;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	/**
	 * Holds the zone that was in force before the tests; tearDown puts it back, since setUp
	 * changes the process-wide default.
	 */
	TimeZone zone = TimeZone.getDefault();
	AlarmManager alarms;

	@Before
	public void setUp() throws Exception {
		// Asia/Dhaka is UTC+6, the same offset todaysTimes passes to PrayTime, so its clock times
		// match the Calendars built in next.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dhaka"));
		Phone.ready(Phone.DHAKA);
		alarms = (AlarmManager) Phone.app().getSystemService(Context.ALARM_SERVICE);
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void choosingAlarmsSavesThemAndSchedulesTheSooner() {
		AlarmSettingActivity screen = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
		tick(screen, R.id.chkFajr, R.id.chkAsr);
		// Keys as the screen saves them, spellings included; saved expects Fajr and Asr on and the
		// rest off.
		String[] keys = { "FajrAlarm", "JahrAlarm", "AsrAlarm", "MaghribAlarm", "IshaAlarm", "TahajjjutAlarm" };
		int[] saved = { 1, 0, 1, 0, 0, 0 };
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], saved[i], Phone.prefs().getInt(keys[i], -1));
		}
		Intent sent = lastBroadcast();
		assertEquals(AlarmServiceBroadcastReciever.class.getName(), sent.getComponent().getClassName());
		// The sent intent is handed to the receiver directly, and the receiver must then start the
		// service.
		new AlarmServiceBroadcastReciever().onReceive(Phone.app(), sent);
		assertEquals(NammazAlarmService.class.getName(),
				shadowOf(Phone.app()).getNextStartedService().getComponent().getClassName());
		runService();
		List<String> times = todaysTimes(0);
		// Only the earlier of the two alarms is set, so one alarm at that time is expected.
		long sooner = Math.min(next(times.get(0), 0), next(times.get(3), 0));
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals(sooner, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);

		int broadcasts = shadowOf(Phone.app()).getBroadcastIntents().size();
		// Ticking the same boxes again turns them off: all six flags read 0 and no new broadcast
		// goes out.
		tick(screen, R.id.chkFajr, R.id.chkAsr);
		for (String key : keys) {
			assertEquals(key, 0, Phone.prefs().getInt(key, -1));
		}
		assertEquals(broadcasts, shadowOf(Phone.app()).getBroadcastIntents().size());
	}

	@Test
	public void withoutNetworkOrLocationNothingIsBroadcast() {
		AlarmSettingActivity screen = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
		Phone.online(false);
		tick(screen, R.id.chkIsha);
		// After Phone.online(false), saving shows dialog 113.
		assertEquals(Integer.valueOf(113), shadowOf(screen).getLastShownDialogId());
		Phone.online(true);
		// After Phone.at(null), the same save shows dialog 114 instead.
		Phone.at(null);
		screen.lstAlarmSetting.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSavingSetting).performClick();
		assertEquals(Integer.valueOf(114), shadowOf(screen).getLastShownDialogId());
		// Every broadcast so far lacks a component, so none was aimed at one of the app's
		// receivers.
		for (Intent sent : shadowOf(Phone.app()).getBroadcastIntents()) {
			assertNull(sent.getComponent());
		}
	}

	@Test
	public void adjustingFajrMovesItsAlarm() {
		Phone.prefs().edit().putInt("FajrAlarm", 1).commit();
		AlarmSettingActivity screen = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
		// Row 1 is Fajr's adjustment: choosing rdM10 and saving stores both the button id and -10
		// minutes.
		PrayerTimesTest.choose(screen, screen.lstAlarmSetting, 1, R.id.rdM10, R.id.btnAdjustFajr);
		assertEquals(R.id.rdM10, Phone.prefs().getInt("AdjustFajrAlarmId", 0));
		assertEquals(-10, Phone.prefs().getInt("AdjustFajrAlarm", 0));

		// A fresh screen checks that the saved id brings the same button back.
		screen = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
		screen.lstAlarmSetting.performItemClick(null, 1, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(R.id.rdM10, ((RadioGroup) dialog.findViewById(R.id.rdgFajrAdjust)).getCheckedRadioButtonId());

		runService();
		// The alarm falls 10 minutes before Fajr's next coming.
		assertEquals(next(todaysTimes(0).get(0), -10), shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void savingAnAdjustmentUnchosenKeepsItsPrayerOnTime() {
		AlarmSettingActivity screen = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
		int[] saves = { R.id.btnAdjustFajr, R.id.btnJahrAdjust, R.id.btnAdjustAsr, R.id.btnMaghribSave, R.id.btnEshaSave };
		String[] keys = { "AdjustFajrAlarm", "AdjustJahrAlarm", "AdjustAsrAlarm", "AdjustMaghribAlarm", "AdjustIshaAlarm" };
		for (int row = 1; row <= 5; row++) {
			// Rows 1 to 5 are the five adjustment dialogs. Saving one without choosing must still
			// write 0, and the -1 default tells that apart from no write at all.
			screen.lstAlarmSetting.performItemClick(null, row, 0);
			ShadowDialog.getLatestDialog().findViewById(saves[row - 1]).performClick();
			assertEquals(keys[row - 1], 0, Phone.prefs().getInt(keys[row - 1], -1));
		}
	}

	@Test
	public void withNoAlarmOnTheServiceCancelsThePendingOne() {
		Phone.prefs().edit().putInt("IshaAlarm", 1).commit();
		runService();
		// With Isha on there is one alarm; once every alarm is off, the next service run must
		// cancel it.
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		Phone.prefs().edit().putInt("IshaAlarm", 0).commit();
		runService();
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
	}

	@Test
	public void theAlarmRingsTheAzanUntilTouchedAndSetsTheNext() throws Exception {
		Phone.prefs().edit().putInt("MaghribAlarm", 1).commit();
		runService();
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// RTC_WAKEUP, so the alarm fires even while the phone sleeps.
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);

		// the system delivers the alarm's broadcast to the receiver that the manifest names
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmAlertBroadcastReciever.class.getName(), fired.getComponent().getClassName());
		new AlarmAlertBroadcastReciever().onReceive(Phone.app(), fired);
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		// The receiver leaves the wake lock held and asks for the alarm screen, passing the
		// alarm's name.
		assertTrue(wakeLock.isHeld());
		Intent ring = shadowOf(Phone.app()).getNextStartedActivity();
		assertEquals(AlarmReceiverActivity.class.getName(), ring.getComponent().getClassName());
		assertEquals("Nammaz", ring.getStringExtra("AlarmName"));
		assertEquals(NammazAlarmService.class.getName(),
				shadowOf(Phone.app()).getNextStartedService().getComponent().getClassName());
		// Running the service it asked for sets the next alarm, and only one.
		runService();
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		// The array lets the lambda pass the player's shadow out of the callback.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
		// what a device's decoder reads from azan.mp3, where it lies in the package: two seconds of sound
		DataSource.setFileDescriptorTransform((fd, offset) -> "package@" + offset);
		long azan = Phone.app().getAssets().openFd("azan.mp3").getStartOffset();
		// Gives the asset's data source a length of 2000 ms, so the player can start and later
		// complete.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("package@" + azan), new ShadowMediaPlayer.MediaInfo(2000, 0));
		AlarmReceiverActivity screen = Robolectric.buildActivity(AlarmReceiverActivity.class, ring).setup().get();
		// Opening the screen starts the azan at once, on the alarm stream.
		assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
		assertEquals(AudioManager.STREAM_ALARM, player[0].getTheAudioStreamType());
		// Back does not silence the azan: only a touch or its end does
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());

		// A touch down on ramadanLayout ends the player, releases the wake lock and closes the
		// screen.
		screen.findViewById(R.id.ramadanLayout).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
		assertFalse(wakeLock.isHeld());
		assertTrue(screen.isFinishing());

		// left alone, the screen closes when the azan ends
		new AlarmAlertBroadcastReciever().onReceive(Phone.app(), fired);
		screen = Robolectric.buildActivity(AlarmReceiverActivity.class, ring).setup().get();
		// Three seconds are longer than the 2000 ms length, so the player completes and the screen
		// closes itself and releases the lock.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(screen.isFinishing());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void timeChangeAndStartUpRestartTheScheduler() {
		// Both broadcasts, a time change and start-up, must end with the service started.
		Phone.app().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		Phone.idle();
		assertEquals(NammazAlarmService.class.getName(),
				shadowOf(Phone.app()).getNextStartedService().getComponent().getClassName());
		Phone.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Phone.idle();
		assertEquals(NammazAlarmService.class.getName(),
				shadowOf(Phone.app()).getNextStartedService().getComponent().getClassName());
		// After Phone.at(null), a time-zone change starts nothing.
		Phone.at(null);
		Phone.app().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
		Phone.idle();
		assertNull(shadowOf(Phone.app()).getNextStartedService());
	}

	// The rules that the scheduling rests on

	@Test
	public void tahajjudRingsAtTheSavedTimeOrElseAtFajr() {
		// Tahajjud uses its own saved time; an empty one falls back to today's Fajr.
		Phone.prefs().edit().putInt("TahajjjutAlarm", 1).putString("TahajjutTime", "03:15").commit();
		runService();
		assertEquals(next("03:15", 0), shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
		Phone.prefs().edit().putString("TahajjutTime", "").commit();
		runService();
		assertEquals(next(todaysTimes(0).get(0), 0), shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void aTimeTheSunNeverReachesLeavesTheOtherAlarms() {
		// near a pole, with no high-latitude rule, one of the two has no Fajr on any day
		Phone.prefs().edit().putInt("JahrAlarm", 1).commit();
		// At both latitudes the Dhuhr alarm must still be set, at the time PrayTime gives for that
		// latitude.
		for (double latitude : new double[] { 89, -89 }) {
			Phone.at(new double[] { latitude, Phone.DHAKA[1] });
			runService();
			String dhuhr = new PrayTime().getPrayerTimes(Calendar.getInstance(), latitude, Phone.DHAKA[1], 6).get(2);
			assertEquals(next(dhuhr, 0), shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
		}
	}

	@Test
	public void twelveHourTimesScheduleTheSameAlarm() {
		Phone.prefs().edit().putInt("IshaAlarm", 1).putInt("TimeFormate", 1).commit();
		runService();
		// Isha's 12-hour text ends in PM, yet the trigger matches the one from the 24-hour text.
		assertTrue(todaysTimes(1).get(6).endsWith("PM"));
		assertEquals(next(todaysTimes(0).get(6), 0), shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
	}

	/** Opens dialog 105, flips the given boxes and saves. */
	private static void tick(AlarmSettingActivity screen, int... boxes) {
		// Row 0 opens the checkbox dialog. toggle flips each box, so ticking the same boxes twice
		// restores them.
		screen.lstAlarmSetting.performItemClick(null, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int box : boxes) {
			((CheckBox) dialog.findViewById(box)).toggle();
		}
		dialog.findViewById(R.id.btnSavingSetting).performClick();
		Phone.idle();
	}

	private static Intent lastBroadcast() {
		List<Intent> sent = shadowOf(Phone.app()).getBroadcastIntents();
		// Returns the newest broadcast; with none sent it throws IndexOutOfBoundsException.
		return sent.get(sent.size() - 1);
	}

	/** Starts NammazAlarmService as the system would. */
	private static void runService() {
		// Calls create and then startCommand with flags 0 and start id 1, the order the system
		// uses.
		Robolectric.buildService(NammazAlarmService.class, new Intent(Phone.app(), NammazAlarmService.class))
				.create().startCommand(0, 1);
	}

	private static List<String> todaysTimes(int format) {
		PrayTime prayers = new PrayTime();
		prayers.setTimeFormat(format);
		// Phone.DHAKA holds latitude then longitude, and 6 is Dhaka's offset in hours.
		return prayers.getPrayerTimes(Calendar.getInstance(), Phone.DHAKA[0], Phone.DHAKA[1], 6);
	}

	/** When "HH:mm", moved by the minutes, next comes. */
	private static long next(String time, int minutes) {
		Calendar at = Calendar.getInstance();
		// Reads fixed character positions, so it needs 24-hour "HH:mm"; a 12-hour "07:30 PM" would
		// read as 07:30.
		at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
		// Calendar is lenient, so negative minutes borrow from the hour: "05:05" with -10 gives
		// 04:55.
		at.set(Calendar.MINUTE, Integer.parseInt(time.substring(3, 5)) + minutes);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		// Same rule as Alarm.getAlarmTime: a time that is not after now moves to tomorrow.
		if (!at.after(Calendar.getInstance())) {
			at.add(Calendar.DAY_OF_MONTH, 1);
		}
		return at.getTimeInMillis();
	}
}
