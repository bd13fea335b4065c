/*
 * Checks the prayer-time screens and the PrayTime calculator against reference(), a separate solar
 * calculation written here, allowing 2 minutes of difference (1 minute for the high-latitude
 * rules). setUp fixes the default time zone to Asia/Dhaka, so the screen's times line up with
 * reference() called with zone 6; tearDown restores the zone. The screen tests run
 * SalatTimeActivity with Dhaka's location and shared preferences. The fixed-day tests call
 * PrayTime directly with explicit time zones. The static helpers text, allText, minutes and
 * shownTimes are also used by the other test classes.
 */
package com.syvirex.nammazalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrayerTimesTest {
	/**
	 * The order of the seven times in every list the screen and PrayTime return; indexes 0 to 6
	 * below follow it.
	 */
	static final String[] NAMES = { "Fajr", "Sunrise", "Dhuhr", "Asr", "Sunset", "Maghrib", "Isha" };
	HttpServer services;
	TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() throws Exception {
		// The zone is changed before any screen is built, because the screen formats the current
		// date and times with the default zone.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dhaka"));
		Phone.ready(Phone.DHAKA);
		services = Phone.services();
	}

	@After
	public void tearDown() {
		services.stop(0);
		TimeZone.setDefault(zone);
	}

	@Test
	public void todaysTimesAgreeWithAnIndependentReference() {
		SalatTimeActivity screen = Robolectric.buildActivity(SalatTimeActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lstTime);
		Calendar today = Calendar.getInstance();
		// Jafari, the default method: Fajr 16, Maghrib 4, Isha 14 degrees; Shafii Asr
		double[] expected = { reference(today, Phone.DHAKA, 6, 16, -1, 0),
				reference(today, Phone.DHAKA, 6, 0.833, -1, 0), reference(today, Phone.DHAKA, 6, 0, 0, 0),
				reference(today, Phone.DHAKA, 6, 0, 1, 1), reference(today, Phone.DHAKA, 6, 0.833, 1, 0),
				reference(today, Phone.DHAKA, 6, 4, 1, 0), reference(today, Phone.DHAKA, 6, 14, 1, 0) };
		for (int i = 0; i < NAMES.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(NAMES[i], text(row, R.id.txtNammaz));
			assertEquals(NAMES[i], expected[i], minutes(text(row, R.id.txtNammazTime)), 2);
		}
		// The date text uses this exact pattern with no space after the commas.
		assertEquals(new SimpleDateFormat("EEEEEE,MMMM d,yyyy").format(new Date()),
				text(screen.getWindow().getDecorView(), R.id.txtTodayDate));
		// floorMod wraps the default Tahajjud time of Fajr minus 60 minutes across midnight. For
		// example, a Fajr at 00:30 (30) gives floorMod(-30, 1440) = 1410, that is 23:30.
		assertEquals(Math.floorMod(minutes(shownTimes(screen).get(0)) - 60, 1440),
				minutes(text(screen.getWindow().getDecorView(), R.id.txtTahajuTime)));
	}

	@Test
	public void settingsAreSavedAndAppliedOnReturn() throws Exception {
		ActivityController<SalatTimeActivity> salat = Robolectric.buildActivity(SalatTimeActivity.class).setup();
		List<String> before = shownTimes(salat.get());
		// The salat screen is paused while settings change and resumed afterwards, so the test
		// checks that onResume re-reads the saved preferences.
		salat.pause();

		SettingSalatTimeActivity settings = Robolectric.buildActivity(SettingSalatTimeActivity.class).setup().get();
		// Rows 0 to 3 are method, Asr juristic, high-latitude rule and time format. Their choices
		// are saved as the ints 3, 1, 3 and 1 checked below.
		choose(settings, settings.lstSetting, 0, R.id.rdMWL, R.id.btnCalculationMethod);
		choose(settings, settings.lstSetting, 1, R.id.rdHanafi, R.id.btnAsrMethod);
		choose(settings, settings.lstSetting, 2, R.id.rdAngleNight, R.id.btnAdjustMethod);
		choose(settings, settings.lstSetting, 3, R.id.rdTime12, R.id.btnTimeFormate);
		assertEquals(3, Phone.prefs().getInt("Method", -1));
		assertEquals(1, Phone.prefs().getInt("AsrMethod", -1));
		assertEquals(3, Phone.prefs().getInt("AdjustMethod", -1));
		assertEquals(1, Phone.prefs().getInt("TimeFormate", -1));

		salat.resume();
		List<String> after = shownTimes(salat.get());
		for (String time : after) {
			assertTrue(time, time.matches("\\d\\d:\\d\\d [AP]M"));
		}
		// MWL's 18 and 17 degrees lie deeper than Jafari's 16 and 14: Fajr earlier, Isha later
		assertTrue(minutes(after.get(0)) < minutes(before.get(0)));
		assertTrue(minutes(after.get(6)) > minutes(before.get(6)));
		// The Hanafi Asr uses a longer shadow, so it comes later.
		assertTrue(minutes(after.get(3)) > minutes(before.get(3)));
		String tahajjud = text(salat.get().getWindow().getDecorView(), R.id.txtTahajuTime);
		assertTrue(tahajjud.matches("\\d\\d:\\d\\d AM"));
		// There is no wrap here because the 12-hour Tahajjud time is asserted to be AM and at
		// least an hour after midnight.
		assertEquals(minutes(after.get(0)) - 60, minutes(tahajjud));
	}

	@Test
	public void tahajjudTimeIsSavedAndResetToDefault() throws Exception {
		SalatTimeActivity screen = Robolectric.buildActivity(SalatTimeActivity.class).setup().get();
		View body = screen.getWindow().getDecorView();
		body.findViewById(R.id.txtTahajuTime).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 2:30 is set through the picker and confirmed; the main looper then runs so that the
		// saved value and the label are both updated.
		picker.updateTime(2, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertEquals("02:30", Phone.prefs().getString("TahajjutTime", null));
		assertEquals("02:30", text(body, R.id.txtTahajuTime));

		// The reset clears the saved Tahajjud time, and the label falls back to Fajr minus 60
		// minutes.
		body.findViewById(R.id.txtDefautlTahajjutTime).performClick();
		assertEquals("", Phone.prefs().getString("TahajjutTime", null));
		assertEquals(minutes(shownTimes(screen).get(0)) - 60, minutes(text(body, R.id.txtTahajuTime)));
	}

	@Test
	public void withoutNetworkOrLocationTheScreenSaysSo() {
		// Offline gives dialog 113; online with the location providers off gives 114.
		Phone.online(false);
		Activity screen = Robolectric.buildActivity(SalatTimeActivity.class).setup().get();
		assertEquals(Integer.valueOf(113), shadowOf(screen).getLastShownDialogId());
		Phone.online(true);
		Phone.at(null);
		screen = Robolectric.buildActivity(SalatTimeActivity.class).setup().get();
		assertEquals(Integer.valueOf(114), shadowOf(screen).getLastShownDialogId());
	}

	@Test
	public void tabsStartTheirScreens() {
		TabHost tabs = Robolectric.buildActivity(PrayerTimeTabActivity.class).setup().get().getTabHost();
		String[] tags = { "Salat Time", "Setting", "Alarm", "Help" };
		Class<?>[] screens = { SalatTimeActivity.class, SettingSalatTimeActivity.class,
				AlarmSettingActivity.class, HelpSalatTimeActivity.class };
		for (int i = 0; i < tags.length; i++) {
			Intent intent = shadowOf(shadowOf(tabs).getSpecByTag(tags[i])).getContentAsIntent();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
			assertTrue(screen.getWindow().getDecorView().isShown());
		}
	}

	@Test
	public void helpTopicsOpenTheirDescriptions() {
		HelpSalatTimeActivity help = Robolectric.buildActivity(HelpSalatTimeActivity.class).setup().get();
		String[] words = { "Karachi", "Hanafi", "One-seventh" };
		for (int i = 0; i < words.length; i++) {
			help.lstHelp.performItemClick(null, i, 0);
			Intent intent = shadowOf(help).getNextStartedActivity();
			// Help row 0 opens the method description, row 1 the Asr description and row 2 the
			// adjusting description. Each must contain its word somewhere in its text.
			Class<? extends Activity> screen = i == 0 ? MethodDescriptionActivity.class
					: i == 1 ? AsarMethodDescriptionActivity.class : AdjustingMethodDescriptionActivity.class;
			assertEquals(screen.getName(), intent.getComponent().getClassName());
			View shown = Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView();
			assertTrue(allText(shown).contains(words[i]));
		}
	}

	// The rules that the times rest on, on fixed days

	@Test
	public void eachMethodTakesItsAngles() {
		Calendar day = new GregorianCalendar(2026, Calendar.MARCH, 20);
		// The row index is the method id passed to setCalcMethod. A Maghrib angle of 0 means
		// Maghrib should equal Sunset (index 4). For PrayTime.MAKKAH the Isha angle is not used:
		// its Isha is checked as Maghrib plus 90 minutes.
		double[][] fajrMaghribIsha = { { 16, 4, 14 }, { 18, 0, 18 }, { 15, 0, 15 }, { 18, 0, 17 },
				{ 18.5, 0, 0 }, { 19.5, 0, 17.5 }, { 17.7, 4.5, 14 } };
		for (int method = 0; method < fajrMaghribIsha.length; method++) {
			PrayTime prayers = new PrayTime();
			prayers.setCalcMethod(method);
			List<String> times = prayers.getPrayerTimes(day, Phone.DHAKA[0], Phone.DHAKA[1], 6);
			double[] angles = fajrMaghribIsha[method];
			assertEquals(reference(day, Phone.DHAKA, 6, angles[0], -1, 0), minutes(times.get(0)), 2);
			double maghrib = angles[1] == 0 ? minutes(times.get(4)) : reference(day, Phone.DHAKA, 6, angles[1], 1, 0);
			assertEquals(maghrib, minutes(times.get(5)), 2);
			double isha = method == PrayTime.MAKKAH ? minutes(times.get(5)) + 90
					: reference(day, Phone.DHAKA, 6, angles[2], 1, 0);
			assertEquals(isha, minutes(times.get(6)), 2);
		}
	}

	@Test
	public void asrFollowsTheShadowFactor() {
		Calendar day = new GregorianCalendar(2026, Calendar.DECEMBER, 21);
		// The loop steps from SHAFII to HANAFI and passes juristic + 1 as the shadow factor. So
		// each constant, plus one, must be the shadow multiple that its Asr uses.
		for (int juristic = PrayTime.SHAFII; juristic <= PrayTime.HANAFI; juristic++) {
			PrayTime prayers = new PrayTime();
			prayers.setAsrJuristic(juristic);
			// London is calculated with zone 0 on this day.
			String asr = prayers.getPrayerTimes(day, Phone.LONDON[0], Phone.LONDON[1], 0).get(3);
			assertEquals(reference(day, Phone.LONDON, 0, 0, 1, juristic + 1), minutes(asr), 2);
		}
	}

	@Test
	public void highLatitudeRulesBoundFajrAndIsha() {
		// At 51.5 degrees north on the solstice the sun never sinks 17 or 18 degrees: MWL's angles fail
		Calendar day = new GregorianCalendar(2026, Calendar.JUNE, 21);
		List<String> none = londonMwl(day, PrayTime.NONE);
		// With no rule, a Fajr or Isha that cannot be computed is shown as "-----".
		assertEquals("-----", none.get(0));
		assertEquals("-----", none.get(6));
		int sunrise = minutes(none.get(1));
		int sunset = minutes(none.get(4));
		// The night runs from sunset to the next sunrise. For example, sunrise 283 and sunset 1281
		// give 283 + 1440 - 1281 = 442 minutes.
		double night = sunrise + 1440 - sunset;

		List<String> middle = londonMwl(day, PrayTime.MID_NIGHT);
		// the middle of the night falls after midnight here
		assertEquals(sunset + night / 2 - 1440, minutes(middle.get(6)), 1);
		assertEquals(minutes(middle.get(6)), minutes(middle.get(0)), 1);
		List<String> seventh = londonMwl(day, PrayTime.ONE_SEVENTH);
		// One-seventh puts Isha a seventh of the night after sunset and Fajr a seventh before
		// sunrise. With 442 minutes that is about 63 minutes each way.
		assertEquals(sunset + night / 7, minutes(seventh.get(6)), 1);
		assertEquals(sunrise - night / 7, minutes(seventh.get(0)), 1);
		List<String> angle = londonMwl(day, PrayTime.ANGLE_BASED);
		// The angle-based rule takes angle/60 of the night: MWL's 17 degrees for Isha and 18
		// degrees for Fajr.
		assertEquals(sunset + night * 17 / 60, minutes(angle.get(6)), 1);
		assertEquals(sunrise - night * 18 / 60, minutes(angle.get(0)), 1);

		// where the angles are reached before the bound, the rule leaves the times alone
		PrayTime prayers = new PrayTime();
		List<String> plain = prayers.getPrayerTimes(day, Phone.DHAKA[0], Phone.DHAKA[1], 6);
		prayers.setAdjustHighLats(PrayTime.ONE_SEVENTH);
		// In Dhaka the angles are reached well inside the bound, so switching on a rule must leave
		// every time unchanged.
		assertEquals(plain, prayers.getPrayerTimes(day, Phone.DHAKA[0], Phone.DHAKA[1], 6));
	}

	@Test
	public void twelveHourTimesNameTheSameMinutes() throws Exception {
		Calendar day = new GregorianCalendar(2026, Calendar.MARCH, 20);
		PrayTime prayers = new PrayTime();
		List<String> h24 = prayers.getPrayerTimes(day, Phone.DHAKA[0], Phone.DHAKA[1], 6);
		prayers.setTimeFormat(PrayTime.TIME_12);
		List<String> h12 = prayers.getPrayerTimes(day, Phone.DHAKA[0], Phone.DHAKA[1], 6);
		SimpleDateFormat twelve = new SimpleDateFormat("hh:mm a");
		SimpleDateFormat twentyFour = new SimpleDateFormat("HH:mm");
		for (int i = 0; i < h24.size(); i++) {
			assertTrue(h24.get(i), h24.get(i).matches("\\d\\d:\\d\\d"));
			// Each 12-hour string is parsed and reformatted as 24-hour, so the two formats must
			// name the same minute. For example, "07:05 PM" becomes "19:05".
			assertEquals(h24.get(i), twentyFour.format(twelve.parse(h12.get(i))));
		}
		assertTrue(h12.get(0).endsWith("AM"));
		assertTrue(h12.get(5).endsWith("PM"));
	}

	private static List<String> londonMwl(Calendar day, int rule) {
		PrayTime prayers = new PrayTime();
		prayers.setCalcMethod(PrayTime.MWL);
		prayers.setAdjustHighLats(rule);
		// London is calculated with zone 1 here, matching summer time.
		return prayers.getPrayerTimes(day, Phone.LONDON[0], Phone.LONDON[1], 1);
	}

	/**
	 * The independent reference, in minutes after local midnight: the sun's apparent declination
	 * and the equation of time from Jean Meeus, "Astronomical Algorithms", chapters 25 and 28 (the
	 * series NOAA's solar calculator uses; it agrees with PyEphem 4.1 within 0.1 minute here), and
	 * the hour angle at which the sun stands depression degrees below the horizon, before noon
	 * (side -1), at noon (0) or after it (1). An asrFactor above 0 takes instead the altitude at
	 * which a shadow is that factor times the object plus its noon shadow.
	 */
	static double reference(Calendar day, double[] at, double zone, double depression, int side, int asrFactor) {
		double lat = Math.toRadians(at[0]);
		double midnight = LocalDate.of(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
				day.get(Calendar.DAY_OF_MONTH)).toEpochDay() + 2440587.5;
		double time = 720 - 4 * at[1] + zone * 60;
		for (int i = 0; i < 3; i++) {
			// t is Julian centuries since J2000.0 at the estimated instant, converted to UT by
			// subtracting the zone.
			double t = (midnight + (time / 60 - zone) / 24 - 2451545) / 36525;
			double l0 = Math.toRadians(280.46646 + t * (36000.76983 + t * 0.0003032));
			double m = Math.toRadians(357.52911 + t * (35999.05029 - 0.0001537 * t));
			double e = 0.016708634 - t * (0.000042037 + 0.0000001267 * t);
			double center = Math.sin(m) * (1.914602 - t * (0.004817 + 0.000014 * t))
					+ Math.sin(2 * m) * (0.019993 - 0.000101 * t) + Math.sin(3 * m) * 0.000289;
			double omega = Math.toRadians(125.04 - 1934.136 * t);
			double longitude = l0 + Math.toRadians(center - 0.00569 - 0.00478 * Math.sin(omega));
			double obliquity = Math.toRadians(23 + (26 + (21.448 - t * (46.815 + t * (0.00059 - t * 0.001813))) / 60) / 60
					+ 0.00256 * Math.cos(omega));
			double decl = Math.asin(Math.sin(obliquity) * Math.sin(longitude));
			double y = Math.pow(Math.tan(obliquity / 2), 2);
			double eqTime = 4 * Math.toDegrees(y * Math.sin(2 * l0) - 2 * e * Math.sin(m)
					+ 4 * e * y * Math.sin(m) * Math.cos(2 * l0) - y * y * Math.sin(4 * l0) / 2 - 1.25 * e * e * Math.sin(2 * m));
			// For Asr, the altitude where the shadow equals factor + tan|lat - decl| is atan(1 /
			// (factor + tan|lat - decl|)). It is negated so that the same formula below treats it
			// like a depression.
			double below = asrFactor > 0
					? -Math.toDegrees(Math.atan(1 / (asrFactor + Math.tan(Math.abs(lat - decl))))) : depression;
			double hourAngle = Math.toDegrees(Math.acos(Math.cos(Math.toRadians(90 + below))
					/ (Math.cos(lat) * Math.cos(decl)) - Math.tan(lat) * Math.tan(decl)));
			// side -1 puts the time hourAngle × 4 minutes before solar noon, and side 1 the same
			// amount after it.
			time = 720 - 4 * (at[1] - side * hourAngle) - eqTime + zone * 60;
		}
		return time;
	}

	/** Minutes after midnight of "HH:mm" or "hh:mm AM". */
	static int minutes(String time) {
		// Hours are read from the first two characters and minutes from characters 3 and 4, so
		// strings must be zero-padded. A string such as "-----" cannot be parsed.
		int hour = Integer.parseInt(time.substring(0, 2));
		if (time.endsWith("M")) {
			// In 12-hour form, 12 AM becomes 0 and 12 PM stays 12. For example, "12:15 AM" gives
			// 15 and "01:05 PM" gives 785.
			hour = hour % 12 + (time.endsWith("PM") ? 12 : 0);
		}
		return hour * 60 + Integer.parseInt(time.substring(3, 5));
	}

	static List<String> shownTimes(SalatTimeActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.lstTime);
		List<String> times = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is made through the adapter, so the times are read even when the rows are
			// not laid out on screen.
			times.add(text(list.getAdapter().getView(i, null, list), R.id.txtNammazTime));
		}
		return times;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Depth first. A TextView, which includes buttons, returns its own text. A group joins its
	 * children's text with newlines, and any other view adds nothing.
	 */
	static String allText(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				text.append(allText(group.getChildAt(i))).append('\n');
			}
		}
		return text.toString();
	}

	/** Taps a settings row, picks a radio button in its dialog and saves. */
	static void choose(Activity screen, ListView list, int row, int radio, int save) {
		// The tap opens the row's dialog. The radio button must be picked before the save button,
		// and the looper is then idled so that the saved choice is applied.
		list.performItemClick(null, row, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(radio).performClick();
		dialog.findViewById(save).performClick();
		Phone.idle();
	}
}
