/*
 * Turns a date, a place and a time zone into seven formatted prayer times. getPrayerTimes stores
 * the place and the day's Julian date in fields that every helper reads. It then runs computeTimes
 * twice, lets adjustTimes move the times into the zone and apply the method and high-latitude
 * rules, and finally adds the tune offsets and formats each time. The setters and tune only change
 * fields, so they affect the next getPrayerTimes call, not earlier results.
 */
package com.syvirex.nammazalarm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Computes a day's prayer times from the sun's position: its declination and the equation of time
 * for the day, the hour angle at which it stands a given angle below the horizon, and for Asr the
 * length of a shadow. Times are in the order Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha.
 */
public class PrayTime {

	// Calculation methods, in the order SettingSalatTimeActivity saves them
	public static final int JAFARI = 0;
	public static final int KARACHI = 1;
	public static final int ISNA = 2;
	public static final int MWL = 3;
	public static final int MAKKAH = 4;
	public static final int EGYPT = 5;
	public static final int TEHRAN = 6;

	// Asr: 0 Shafii (shadow factor 1), 1 Hanafi (shadow factor 2)
	public static final int SHAFII = 0;
	public static final int HANAFI = 1;

	// Adjustments for higher latitudes
	public static final int NONE = 0;
	public static final int MID_NIGHT = 1;
	public static final int ONE_SEVENTH = 2;
	public static final int ANGLE_BASED = 3;

	// Time formats: "HH:mm" and "hh:mm a"
	public static final int TIME_24 = 0;
	public static final int TIME_12 = 1;

	/**
	 * Per method: the Fajr angle, the Maghrib angle (0: Maghrib at sunset) and the Isha angle, or
	 * for Makkah the minutes from Maghrib to Isha.
	 */
	private static final double[][] METHOD_PARAMS = {
			{ 16, 4, 14 }, // Jafari: Ithna Ashari, Leva Institute, Qum
			{ 18, 0, 18 }, // Karachi: University of Islamic Sciences
			{ 15, 0, 15 }, // ISNA: Islamic Society of North America
			{ 18, 0, 17 }, // MWL: Muslim World League
			{ 18.5, 0, 90 }, // Makkah: Umm al-Qura University, Isha 90 minutes after Maghrib
			{ 19.5, 0, 17.5 }, // Egypt: Egyptian General Authority of Survey
			{ 17.7, 4.5, 14 } }; // Tehran: Institute of Geophysics, University of Tehran

	private static final String[] TIME_NAMES = { "Fajr", "Sunrise", "Dhuhr", "Asr",
			"Sunset", "Maghrib", "Isha" };

	private int calcMethod = JAFARI;
	private int asrJuristic = SHAFII;
	private int adjustHighLats = NONE;
	private int timeFormat = TIME_24;
	private int[] offsets = new int[7];

	private double lat;
	private double lng;
	private double timeZone;
	/**
	 * Julian date at local mean midnight: 0h UT of the day less longitude/360 of a day. For
	 * example, 90.4 degrees east moves it back about 0.251 day.
	 */
	private double jDate;

	public void setCalcMethod(int calcMethod) {
		this.calcMethod = calcMethod;
	}

	public void setAsrJuristic(int asrJuristic) {
		this.asrJuristic = asrJuristic;
	}

	public void setAdjustHighLats(int adjustHighLats) {
		this.adjustHighLats = adjustHighLats;
	}

	public void setTimeFormat(int timeFormat) {
		this.timeFormat = timeFormat;
	}

	/**
	 * Minutes added to each of the seven times.
	 */
	public void tune(int[] offsetTimes) {
		// Works on a copy, so later changes to the caller's array do not reach the times; a null
		// array throws NullPointerException.
		offsets = Arrays.copyOf(offsetTimes, 7);
	}

	public ArrayList<String> getTimeNames() {
		return new ArrayList<String>(Arrays.asList(TIME_NAMES));
	}

	/**
	 * The seven times of the calendar's day at the place, timezone in hours east of UTC.
	 */
	public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude,
			double tZone) {
		lat = latitude;
		lng = longitude;
		timeZone = tZone;
		// Calendar months start at 0, hence the +1.
		jDate = julianDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
				date.get(Calendar.DAY_OF_MONTH)) - longitude / (15 * 24.0);

		// First guesses in local solar hours; each pass takes the sun's position at the last result.
		double[] times = { 5, 6, 12, 13, 18, 18, 18 };
		// The first pass starts from the guesses; the second recomputes declination and equation
		// of time at the moments the first pass found.
		for (int i = 0; i < 2; i++) {
			times = computeTimes(times);
		}
		adjustTimes(times);

		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < times.length; i++) {
			// Offsets are in minutes, so 5 adds 5/60 ≈ 0.083 hour; a NaN time stays NaN and prints
			// as -----.
			result.add(formatTime(times[i] + offsets[i] / 60.0));
		}
		return result;
	}

	private double[] computeTimes(double[] times) {
		double[] params = METHOD_PARAMS[calcMethod];
		return new double[] { sunAngleTime(params[0], times[0], true),
				sunAngleTime(0.833, times[1], true),
				midDay(times[2]),
				asrTime(1 + asrJuristic, times[3]),
				sunAngleTime(0.833, times[4], false),
				sunAngleTime(params[1], times[5], false),
				sunAngleTime(params[2], times[6], false) };
	}

	/**
	 * Moves the local solar times into the time zone and applies the method's Maghrib and Isha
	 * rules and the high-latitude rule.
	 */
	private void adjustTimes(double[] times) {
		double[] params = METHOD_PARAMS[calcMethod];
		for (int i = 0; i < times.length; i++) {
			// Converts local solar time to zone time: add the zone and take away longitude/15
			// hours. Zone 6 at 90.4 degrees east gives 6 - 6.027, about 1.6 minutes earlier.
			times[i] += timeZone - lng / 15;
		}
		// A Maghrib angle of 0 means Maghrib at sunset, so the shifted sunset replaces the
		// computed value.
		if (params[1] == 0) {
			times[5] = times[4];
		}
		// This runs after Maghrib is final, so Isha comes 90/60 = 1.5 hours after it.
		if (calcMethod == MAKKAH) {
			times[6] = times[5] + params[2] / 60;
		}
		if (adjustHighLats != NONE) {
			// Night runs from sunset to sunrise, wrapping past midnight: sunset 18.0 and sunrise
			// 6.0 give fixHour(-12) = 12 hours.
			double night = timeDiff(times[4], times[1]);
			times[0] = adjustHighLatTime(times[0], times[1], params[0], night, true);
			if (params[1] != 0) {
				times[5] = adjustHighLatTime(times[5], times[4], params[1], night, false);
			}
			// Makkah's Isha value is a count of minutes, not an angle, so no night portion applies
			// to it.
			if (calcMethod != MAKKAH) {
				times[6] = adjustHighLatTime(times[6], times[4], params[2], night, false);
			}
		}
	}

	/**
	 * Keeps a time within its portion of the night from the base (sunrise before it, or sunset
	 * after it); a time the sun never reaches takes the bound too.
	 */
	private double adjustHighLatTime(double time, double base, double angle, double night,
			boolean before) {
		double portion = nightPortion(angle) * night;
		double diff = before ? timeDiff(time, base) : timeDiff(base, time);
		// NaN needs its own test, because diff is NaN too and every comparison with NaN is false.
		// With a 12-hour night under ONE_SEVENTH the portion is 12/7 ≈ 1.71 hours, so a Fajr 2
		// hours before sunrise moves to sunrise - 1.71.
		if (Double.isNaN(time) || diff > portion) {
			time = base + (before ? -portion : portion);
		}
		return time;
	}

	private double nightPortion(double angle) {
		// ANGLE_BASED gives angle/60 of the night, so 18 degrees gives 0.3 of it. ONE_SEVENTH, and
		// any other non-zero value, falls through to 1/7.
		if (adjustHighLats == ANGLE_BASED) {
			return angle / 60.0;
		} else if (adjustHighLats == MID_NIGHT) {
			return 1 / 2.0;
		}
		return 1 / 7.0;
	}

	/**
	 * Local solar time, in hours, at which the sun stands angle degrees below the horizon: before
	 * noon when before is true, after it otherwise.
	 */
	private double sunAngleTime(double angle, double time, boolean before) {
		double decl = sunPosition(jDate + time / 24)[0];
		double noon = midDay(time);
		// cos H = (-sin angle - sin decl sin lat) / (cos decl cos lat). When the sun never reaches
		// the angle the ratio leaves [-1, 1] and acos gives NaN. Dividing H by 15 turns degrees
		// into hours.
		double hourAngle = darccos((-dsin(angle) - dsin(decl) * dsin(lat))
				/ (dcos(decl) * dcos(lat))) / 15.0;
		return noon + (before ? -hourAngle : hourAngle);
	}

	/**
	 * Asr: the sun's altitude at which a shadow is factor times the object plus its noon shadow.
	 */
	private double asrTime(int factor, double time) {
		double decl = sunPosition(jDate + time / 24)[0];
		// The angle is negative, so sunAngleTime finds when the sun stands that high above the
		// horizon. When lat equals decl, tan 0 = 0, and the Shafii factor 1 gives atan(1) = 45
		// degrees, where a shadow is as long as its object.
		double angle = -Math.toDegrees(Math.atan(1 / (factor + dtan(Math.abs(lat - decl)))));
		return sunAngleTime(angle, time, false);
	}

	private double midDay(double time) {
		return fixHour(12 - sunPosition(jDate + time / 24)[1]);
	}

	/**
	 * The sun's declination (degrees) and the equation of time (hours) at a Julian date, from the
	 * U.S. Naval Observatory's approximate solar coordinates.
	 */
	private static double[] sunPosition(double jd) {
		double d = jd - 2451545.0;
		double g = fixAngle(357.529 + 0.98560028 * d);
		double q = fixAngle(280.459 + 0.98564736 * d);
		double l = fixAngle(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g));
		double e = 23.439 - 0.00000036 * d;
		double declination = Math.toDegrees(Math.asin(dsin(e) * dsin(l)));
		double rightAscension = fixHour(Math.toDegrees(Math.atan2(dcos(e) * dsin(l), dcos(l))) / 15.0);
		return new double[] { declination, q / 15.0 - rightAscension };
	}

	private static double julianDate(int year, int month, int day) {
		// January and February count as months 13 and 14 of the year before. For 2000-01-01: year
		// 1999, month 13, a = 19, b = -13, so 2452653 + 428 + 1 - 13 - 1524.5 = 2451544.5, which
		// is 0h UT of that day.
		if (month <= 2) {
			year -= 1;
			month += 12;
		}
		double a = Math.floor(year / 100.0);
		double b = 2 - a + Math.floor(a / 4.0);
		return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b
				- 1524.5;
	}

	/**
	 * "HH:mm", or "hh:mm a" in the 12-hour format, rounded to the minute; "-----" when the sun
	 * never reaches the angle.
	 */
	private String formatTime(double time) {
		if (Double.isNaN(time)) {
			return "-----";
		}
		// The modulo catches a time that rounds up to 24:00: 23.9999 hours gives 1440 minutes,
		// which becomes 0 and prints as 00:00.
		int minutes = (int) Math.round(fixHour(time) * 60) % (24 * 60);
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Calendar.HOUR_OF_DAY, minutes / 60);
		c.set(Calendar.MINUTE, minutes % 60);
		return new SimpleDateFormat(timeFormat == TIME_12 ? "hh:mm a" : "HH:mm").format(c.getTime());
	}

	private static double timeDiff(double from, double to) {
		return fixHour(to - from);
	}

	private static double fixAngle(double a) {
		a = a - 360.0 * Math.floor(a / 360.0);
		return a < 0 ? a + 360.0 : a;
	}

	private static double fixHour(double h) {
		h = h - 24.0 * Math.floor(h / 24.0);
		return h < 0 ? h + 24.0 : h;
	}

	private static double dsin(double d) {
		return Math.sin(Math.toRadians(d));
	}

	private static double dcos(double d) {
		return Math.cos(Math.toRadians(d));
	}

	private static double dtan(double d) {
		return Math.tan(Math.toRadians(d));
	}

	private static double darccos(double x) {
		return Math.toDegrees(Math.acos(x));
	}
}
