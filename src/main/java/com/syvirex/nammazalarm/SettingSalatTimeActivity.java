/*
 * Lists four prayer calculation settings and lets the user change each one through its own
 * radio-button dialog. Tapping a list position opens the matching dialog, whose radio group is
 * preselected from the stored index. Save maps the checked radio id back to an index, commits it
 * under "Method", "AsrMethod", "AdjustMethod" or "TimeFormate" in the default SharedPreferences,
 * and closes the dialog. SalatTimeActivity reads these same keys on resume.
 */
package com.syvirex.nammazalarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.syvirex.nammazalarm.adapter.SalatListAdapter;
import com.syvirex.nammazalarm.data.DataInfo;
import com.syvirex.nammazalarm.data.SettingDataInfo;
import com.syvirex.nammazalarm.utility.Constrants;

import java.util.ArrayList;

public class SettingSalatTimeActivity extends Activity implements
		AdapterView.OnItemClickListener {
	// variabls for listview
	ListView lstSetting;
	ArrayList<DataInfo> mSettingList;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	// variables for prayer settings
	// important : please enter the index start from 0
	int method = 0;
	int asrMethod = 0;
	int adjustMethod = 0;
	int timeFormate = 0;

	Dialog dlgMethod, dlgAsrMethod, dlgAngleBasedMethod, dlgTimeFormate;
	RadioGroup rdgCalculation, rdgJuristicMethod, rdgAnglebasedMethod,
			rdgTimeFormate;

	// id initialization
	// important : please enter the index start from 0
	int methodId[] = { R.id.rdJafari, R.id.rdKarachi, R.id.rdISNA,
			R.id.rdMWL, R.id.rdMakkah, R.id.rdEgypt, R.id.rdTehran };
	int asrMethodId[] = { R.id.rdShaffi, R.id.rdHanafi };
	int anglebasedMethodId[] = { R.id.rdNoadjustment, R.id.rdMiddleNight,
			R.id.rdOneSeventhNight, R.id.rdAngleNight };
	int timeFormateId[] = { R.id.rdTime24, R.id.rdTime12 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nammaz_time_setting);
		lstSetting = (ListView) findViewById(R.id.lstSetting);
		mSettingList = new ArrayList<DataInfo>();
		// Each dialog is built once here and filled in onCreateDialog, which the managed-dialog
		// scheme calls only the first time an id is shown. Each group therefore reflects the
		// stored value at first opening and keeps its own checked state after that.
		dlgMethod = new Dialog(SettingSalatTimeActivity.this);
		dlgMethod.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dlgAsrMethod = new Dialog(SettingSalatTimeActivity.this);
		dlgAsrMethod.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dlgAngleBasedMethod = new Dialog(SettingSalatTimeActivity.this);
		dlgAngleBasedMethod.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dlgTimeFormate = new Dialog(SettingSalatTimeActivity.this);
		dlgTimeFormate.requestWindowFeature(Window.FEATURE_NO_TITLE);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();

		// The order in which entries are added fixes the list positions that onItemClick relies
		// on: 0 for method, 1 for Asr, 2 for high-latitude adjustment and 3 for time format.
		SettingDataInfo infoFajr = new SettingDataInfo();
		infoFajr.setHeadLine("Fajr and Isha Methods");
		infoFajr.setDescription("There are differing opinions on what angle to be used for calculating Fajr and Isha.");
		mSettingList.add(infoFajr);
		SettingDataInfo infoAsr = new SettingDataInfo();
		infoAsr.setHeadLine("Asr Methods");
		infoAsr.setDescription("There are two main opinions on how to calculate Asr time.");
		mSettingList.add(infoAsr);
		SettingDataInfo infoAngle = new SettingDataInfo();
		infoAngle.setHeadLine("Adjustments for Higher Latitudes");
		infoAngle
				.setDescription("In locations at higher latitude calculate Fajr and Isha");
		mSettingList.add(infoAngle);
		SettingDataInfo infoTimeformat = new SettingDataInfo();
		infoTimeformat.setHeadLine("Time Formates");
		infoTimeformat
				.setDescription("Select the time formates for the prayer time");
		mSettingList.add(infoTimeformat);
		SalatListAdapter settingadapter = new SalatListAdapter(
				SettingSalatTimeActivity.this, mSettingList);
		lstSetting.setAdapter(settingadapter);
		lstSetting.setOnItemClickListener(this);

		// These values are loaded before any dialog can open, because dialogs only appear on an
		// item click.
		method = preferences.getInt("Method", 0);
		asrMethod = preferences.getInt("AsrMethod", 0);
		adjustMethod = preferences.getInt("AdjustMethod", 0);
		timeFormate = preferences.getInt("TimeFormate", 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (pos == 0) {
			showDialog(Constrants.DLG_METHOD);
		} else if (pos == 1) {
			showDialog(Constrants.DLG_ASR_METHOD);
		} else if (pos == 2) {
			showDialog(Constrants.DLG_ANGLE_BASED_METHOD);
		} else if (pos == 3) {
			showDialog(Constrants.DLG_TIME_FORMATE);
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		Dialog dialog = null;
		switch (id) {

		case Constrants.DLG_METHOD:
			dlgMethod.setContentView(R.layout.calculation_method);
			rdgCalculation = (RadioGroup) dlgMethod
					.findViewById(R.id.rdgCalculation);
			rdgCalculation.check(methodId[method]);
			Button btnSaveMethod = (Button) dlgMethod
					.findViewById(R.id.btnCalculationMethod);
			btnSaveMethod.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// If no radio is checked, getCheckedRadioButtonId returns -1, none of the
					// branches match, and the previous method is saved again unchanged.
					int selectedId = rdgCalculation.getCheckedRadioButtonId();
					if (R.id.rdJafari == selectedId) {
						method = 0;
					} else if (R.id.rdKarachi == selectedId) {
						method = 1;
					} else if (R.id.rdISNA == selectedId) {
						method = 2;
					} else if (R.id.rdMWL == selectedId) {
						method = 3;
					} else if (R.id.rdMakkah == selectedId) {
						method = 4;
					} else if (R.id.rdEgypt == selectedId) {
						method = 5;
					} else if (R.id.rdTehran == selectedId) {
						method = 6;
					}
					editor.putInt("Method", method);
					editor.commit();
					dismissDialog(Constrants.DLG_METHOD);
				}
			});
			dialog = dlgMethod;
			break;
		case Constrants.DLG_ASR_METHOD:
			dlgAsrMethod.setContentView(R.layout.juristic_method);
			rdgJuristicMethod = (RadioGroup) dlgAsrMethod
					.findViewById(R.id.rdgJuristicMethod);
			rdgJuristicMethod.check(asrMethodId[asrMethod]);
			Button btnSaveAsrMethod = (Button) dlgAsrMethod
					.findViewById(R.id.btnAsrMethod);
			btnSaveAsrMethod.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int selectedId = rdgJuristicMethod
							.getCheckedRadioButtonId();
					// Index 0 is Shafi'i and index 1 is Hanafi, matching the order of asrMethodId.
					if (R.id.rdShaffi == selectedId) {
						asrMethod = 0;
					} else if (R.id.rdHanafi == selectedId) {
						asrMethod = 1;
					}
					editor.putInt("AsrMethod", asrMethod);
					editor.commit();
					dismissDialog(Constrants.DLG_ASR_METHOD);
				}
			});
			dialog = dlgAsrMethod;
			break;
		case Constrants.DLG_ANGLE_BASED_METHOD:
			dlgAngleBasedMethod.setContentView(R.layout.adjusting_method);
			rdgAnglebasedMethod = (RadioGroup) dlgAngleBasedMethod
					.findViewById(R.id.rdgAnglebasedMethod);
			rdgAnglebasedMethod.check(anglebasedMethodId[adjustMethod]);
			Button btnSaveAdjustMethod = (Button) dlgAngleBasedMethod
					.findViewById(R.id.btnAdjustMethod);
			btnSaveAdjustMethod.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int selectedId = rdgAnglebasedMethod
							.getCheckedRadioButtonId();
					// The four branches assign 0 to 3 in the order of anglebasedMethodId. PrayTime
					// receives this index through setAdjustHighLats.
					if (R.id.rdNoadjustment == selectedId) {
						adjustMethod = 0;
					} else if (R.id.rdMiddleNight == selectedId) {
						adjustMethod = 1;
					} else if (R.id.rdOneSeventhNight == selectedId) {
						adjustMethod = 2;
					} else if (R.id.rdAngleNight == selectedId) {
						adjustMethod = 3;
					}

					editor.putInt("AdjustMethod", adjustMethod);
					editor.commit();
					dismissDialog(Constrants.DLG_ANGLE_BASED_METHOD);
				}
			});
			dialog = dlgAngleBasedMethod;
			break;
		case Constrants.DLG_TIME_FORMATE:
			dlgTimeFormate.setContentView(R.layout.time_formate);
			rdgTimeFormate = (RadioGroup) dlgTimeFormate
					.findViewById(R.id.rdgTimeFormate);
			rdgTimeFormate.check(timeFormateId[timeFormate]);
			Button btnSaveTimeFormate = (Button) dlgTimeFormate
					.findViewById(R.id.btnTimeFormate);
			btnSaveTimeFormate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int selectedId = rdgTimeFormate.getCheckedRadioButtonId();
					// 0 selects 24-hour display and 1 selects 12-hour display. SalatTimeActivity
					// checks for 0 to choose its 24-hour formatter and uses the 12-hour formatter
					// otherwise.
					if (R.id.rdTime24 == selectedId) {
						timeFormate = 0;
					} else if (R.id.rdTime12 == selectedId) {
						timeFormate = 1;
					}

					editor.putInt("TimeFormate", timeFormate);
					editor.commit();
					dismissDialog(Constrants.DLG_TIME_FORMATE);
				}
			});

			dialog = dlgTimeFormate;
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
}
