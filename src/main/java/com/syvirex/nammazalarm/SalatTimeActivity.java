/*
 * Shows today's prayer times for the device's current position, the place name for that position,
 * and a Tahajjud time that the user can pick or reset. On create, an AsyncTask fetches the place
 * name from the Google geocoding service. On each resume, the calculation settings saved by
 * SettingSalatTimeActivity are read and getTime recomputes the times with PrayTime. The first
 * entry of the resulting prayerList is the base for the default Tahajjud time. A Tahajjud time the
 * user picked is stored under "TahajjutTime" in the default SharedPreferences, and it replaces the
 * default until it is cleared back to "".
 */
package com.syvirex.nammazalarm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.syvirex.nammazalarm.adapter.SalatListAdapter;
import com.syvirex.nammazalarm.data.DataInfo;
import com.syvirex.nammazalarm.data.NammazDataInfo;
import com.syvirex.nammazalarm.exception.AppException;
import com.syvirex.nammazalarm.exception.ESHttpException;
import com.syvirex.nammazalarm.exception.ESJsonException;
import com.syvirex.nammazalarm.utility.AlertDialogManager;
import com.syvirex.nammazalarm.utility.ConnectionDetector;
import com.syvirex.nammazalarm.utility.Constrants;
import com.syvirex.nammazalarm.utility.GPSTracker;
import com.syvirex.nammazalarm.utility.Http;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalatTimeActivity extends ESBaseActitvity {

	TextView txtLocation, txtTodayDate, txtTahajutTime, clickToDefault;
	ListView lstNammaz;
	int method, asrMethod, adjustMethod, timeformate;
	public static final String GOOGLE_GEOCODER = "https://maps.googleapis.com/maps/api/geocode/json?latlng=";
	GPSTracker gps;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	String address, data, timeofTahajjud, tahajutTime;
	LinearLayout layoutTahajut;
	double latitude, longitude;
	AlertDialogManager alert;
	int currentHour, currentMinute;
	static final int TIME_DIALOG_ID = 0;
	ArrayList<DataInfo> prayerList;
	SharedPreferences preferences, timeofTahajjudpref;
	SharedPreferences.Editor editor;
	public static String PREFS_NAME = "MyPrefs";
	boolean timeReset = true;
	/**
	 * Parses and formats 24-hour times. It is used when timeformate is 0, and always for the
	 * stored user-picked time.
	 */
	SimpleDateFormat HourDayFormatter = new SimpleDateFormat("HH:mm");
	/**
	 * Parses and formats 12-hour times with an AM/PM marker. It is used when timeformate is
	 * nonzero.
	 */
	SimpleDateFormat HourFormatter = new SimpleDateFormat("hh:mm a");

	@Override
	protected void onESCreateActivity(Bundle savedInstanceState)
			throws AppException {
		cd = new ConnectionDetector(this);
		alert = new AlertDialogManager();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();

		txtTahajutTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_ID);
			}
		});

		clickToDefault.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Storing "" makes the next getTime take the default branch again. The display is
				// also updated right away from prayerList, which getTime fills.
				editor.putString("TahajjutTime", "");
				editor.commit();
				NammazDataInfo infoTahajuut = (NammazDataInfo) prayerList
						.get(0);
				processTahajjutTime(infoTahajuut.getNammazTime());
			}
		});

		// get Internet status
		isInternetPresent = cd.isConnectingToInternet();
		// check for Internet status
		if (!isInternetPresent) {
			// Internet connection is not present
			// Ask user to connect to Internet
			showDialog(Constrants.DLG_INTERNET);
		} else {
			// creating GPS Class Object
			gps = new GPSTracker(this);

			// check if GPS location can get
			if (!gps.canGetLocation()) {
				// Can't get user's current location
				showDialog(Constrants.DLG_GPS);

			} else {
				// Getting latitude of the current location
				latitude = gps.getLatitude();

				// Getting longitude of the current location
				longitude = gps.getLongitude();
				// The address lookup runs for any position but 0,0.
				if (latitude != 0 || longitude != 0) {
					new TaskGetInfo().execute();
				}
			}
		}

	}

	@Override
	protected void onESResumeActivity() throws AppException {
		// These keys and their 0 defaults match the ones SettingSalatTimeActivity writes, so
		// coming back from settings recalculates with the new choices.
		method = preferences.getInt("Method", 0);
		asrMethod = preferences.getInt("AsrMethod", 0);
		adjustMethod = preferences.getInt("AdjustMethod", 0);
		timeformate = preferences.getInt("TimeFormate", 0);
		timeofTahajjud = preferences.getString("TahajjutTime", "");
		final SimpleDateFormat dfDate_day = new SimpleDateFormat(
				"EEEEEE,MMMM d,yyyy");
		Calendar c = Calendar.getInstance();
		data = dfDate_day.format(c.getTime());
		txtTodayDate.setText(data);
		// Current Time
		currentHour = c.get(Calendar.HOUR_OF_DAY);
		currentMinute = c.get(Calendar.MINUTE);
		try {
			getTime();
		} catch (Exception e) {
			showDialog(Constrants.DLG_GEN_ERR);
		}
	}

	@Override
	protected void onESPauseActivity() throws AppException {

	}

	@Override
	protected void onESDestryActivity() throws AppException {

	}

	@Override
	protected View getBody() {
		return mInflater.inflate(R.layout.prayertime_list, null);
	}

	@Override
	protected void onHandleError(Throwable ex) {

	}

	@Override
	protected void onMemoryClean() {

	}

	@Override
	protected void initWidget() {
		txtLocation = (TextView) mBodyView.findViewById(R.id.txtLocation);
		txtTodayDate = (TextView) mBodyView.findViewById(R.id.txtTodayDate);
		lstNammaz = (ListView) mBodyView.findViewById(R.id.lstTime);
		txtTahajutTime = (TextView) mBodyView.findViewById(R.id.txtTahajuTime);
		clickToDefault = (TextView) mBodyView
				.findViewById(R.id.txtDefautlTahajjutTime);
		layoutTahajut = (LinearLayout) mBodyView
				.findViewById(R.id.layoutTahajut);
	}

	/**
	 * Recomputes the times from a fresh GPS fix and fills the list with one NammazDataInfo per
	 * time, paired by index with getTimeNames. It then shows either the default Tahajjud time (one
	 * hour before the first time) or the stored user choice.
	 */
	public void getTime() {
		// check for Internet status
		isInternetPresent = cd.isConnectingToInternet();
		if (!isInternetPresent) {
			// Internet connection is not present
			// Ask user to connect to Internet
			showDialog(Constrants.DLG_INTERNET);
		} else {
			// creating GPS Class Object
			gps = new GPSTracker(this);

			// check if GPS location can get
			if (gps.canGetLocation()) {
				// Getting latitude of the current location
				latitude = gps.getLatitude();

				// Getting longitude of the current location
				longitude = gps.getLongitude();
				// Converts the zone offset at the current instant, daylight saving included, from
				// milliseconds to fractional hours. For example, +5:30 is 19,800,000 ms, which
				// gives 5.5.
				double timezone = (Calendar.getInstance().getTimeZone()
						.getOffset(Calendar.getInstance().getTimeInMillis())) / (1000.0 * 60 * 60);
				PrayTime prayers = new PrayTime();
				prayers.setTimeFormat(timeformate);
				prayers.setCalcMethod(method);
				prayers.setAsrJuristic(asrMethod);
				prayers.setAdjustHighLats(adjustMethod);
				// no per-time adjustments
				int[] offsets = { 0, 0, 0, 0, 0, 0, 0 };
				prayers.tune(offsets);
				Date now = new Date();
				Calendar cal = Calendar.getInstance();
				cal.setTime(now);
				ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal,
						latitude, longitude, timezone);
				ArrayList<String> prayerNames = prayers.getTimeNames();
				prayerList = new ArrayList<DataInfo>();
				for (int i = 0; i < prayerTimes.size(); i++) {
					NammazDataInfo info = new NammazDataInfo();
					info.setName(prayerNames.get(i));
					info.setNammazTime(prayerTimes.get(i));
					prayerList.add(info);
				}
				SalatListAdapter adapter = new SalatListAdapter(
						getApplicationContext(), prayerList);
				lstNammaz.setAdapter(adapter);
				// The first calculated time is the base for the default Tahajjud time.
				NammazDataInfo info = (NammazDataInfo) prayerList.get(0);
				if (timeofTahajjud.equals("")) {
					tahajutTime = info.getNammazTime();
					processTahajjutTime(tahajutTime);

				} else {
					tahajutTime = timeofTahajjud;
					processDialogTahajjutTime(tahajutTime);
				}

			} else {
				showDialog(Constrants.DLG_GPS);
			}
		}

	}

	/**
	 * Shows progress dialog 100 while the place name is fetched. If the lookup throws, dialog 111
	 * is shown through onProgressUpdate, and address keeps its previous value, which may be null.
	 */
	private class TaskGetInfo extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(Constrants.DLG_PROGRESS);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				address = getAddress(latitude, longitude);
			} catch (AppException e) {
				publishProgress();
			} catch (ClientProtocolException e) {
				publishProgress();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			showDialog(Constrants.DLG_GEN_ERR);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			txtLocation.setText(address);
			dismissDialog(Constrants.DLG_PROGRESS);
		}

	}

	/**
	 * Shows the time one hour before the given time in the current display format. With
	 * timeformate 0, "04:30" gives "03:30". Only the clock time is kept, so "00:30" wraps to
	 * "23:30". Any parse failure shows the generic error dialog instead.
	 */
	public void processTahajjutTime(String tahajutTimeProc) {
		try {
			layoutTahajut.setVisibility(View.VISIBLE);
			Calendar c = Calendar.getInstance();
			if (timeformate == 0) {
				Date date = HourDayFormatter.parse(tahajutTimeProc);
				c.setTime(date);
				c.add(Calendar.HOUR_OF_DAY, -1);
				tahajutTime = HourDayFormatter.format(c.getTime());
			} else {
				Date date = HourFormatter.parse(tahajutTimeProc);
				c.setTime(date);
				c.add(Calendar.HOUR, -1);
				tahajutTime = HourFormatter.format(c.getTime());
			}
			txtTahajutTime.setText(tahajutTime);

		} catch (Exception exp) {
			showDialog(Constrants.DLG_GEN_ERR);
		}

	}

	/**
	 * Takes a time that is always stored in HH:mm form, which is why it is always parsed with the
	 * 24-hour formatter, and shows it in the chosen format. For example, "21:05" becomes "09:05
	 * PM" in 12-hour mode with an English locale.
	 */
	public void processDialogTahajjutTime(String tahajutTimeProc) {
		try {
			layoutTahajut.setVisibility(View.VISIBLE);
			Calendar c = Calendar.getInstance();
			Date date = HourDayFormatter.parse(tahajutTimeProc);
			c.setTime(date);
			if (timeformate == 0) {
				tahajutTime = HourDayFormatter.format(c.getTime());
			} else {
				tahajutTime = HourFormatter.format(c.getTime());
			}
			txtTahajutTime.setText(tahajutTime);

		} catch (Exception exp) {
			showDialog(Constrants.DLG_GEN_ERR);
		}

	}

	/**
	 * Builds the request from the raw coordinates. A null response gives an empty string, so the
	 * location text is left blank rather than failing.
	 */
	public static String getAddress(double lat, double longi)
			throws ESHttpException, ESJsonException, ClientProtocolException {
		// prepare API url
		Http agent = new Http();
		String formattedAddress = "";
		String request = Http.serviceUrl(GOOGLE_GEOCODER + lat + "," + longi + "&sensor=true");
		// make API call to google geocoding
		String response = agent.retrieve(request);
		if (response != null) {
			try {
				// parse json to get formatted address
				JSONArray addressComponents = new JSONObject(response)
						.getJSONArray("results")
						.getJSONObject(0)
						.getJSONArray("address_components");
				// Joins the long_name of address components 3 and 5 of the first result with a
				// comma. No results, or fewer than six components, raise JSONException, rethrown
				// as ESJsonException code 11.
				JSONObject addressCity = addressComponents.getJSONObject(3);
				JSONObject addressCountry = addressComponents.getJSONObject(5);
				formattedAddress = addressCity.getString("long_name") + ","
						+ addressCountry.getString("long_name");
			} catch (JSONException e) {
				e.printStackTrace();
				throw new ESJsonException(11, e.getMessage());
			}
		}

		return formattedAddress;
	}

	/**
	 * Left-pads to two digits, so 7 gives "07" and 12 gives "12". This keeps the stored time
	 * parseable as HH:mm.
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		Dialog dialog = null;
		switch (id) {
		case TIME_DIALOG_ID:
			dialog = new TimePickerDialog(SalatTimeActivity.this,
					mTimeSetListener, currentHour, currentMinute, false);
			break;
		case Constrants.DLG_PROGRESS:
			ProgressDialog progressDialog = new ProgressDialog(SalatTimeActivity.this,R.style.ProgressDialogTheme);
			progressDialog.setMessage("Loading...Please Wait.");

			dialog = progressDialog;
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// Cancelling the loading dialog, for example with the back key, closes the whole
			// screen.
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					SalatTimeActivity.this.finish();
				}
			});

			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			StringBuilder timeSelect = new StringBuilder()
					.append(pad(hourOfDay)).append(":").append(pad(minute));
			// The picked time is saved in 24-hour HH:mm form whatever the display format is, then
			// shown at once.
			editor.putString("TahajjutTime", timeSelect.toString());
			editor.commit();
			processDialogTahajjutTime(timeSelect.toString());
		}
	};

}
