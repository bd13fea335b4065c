/*
 * Provides a settings screen for prayer alarms on top of ESBaseActitvity: initWidget finds the
 * list view, getBody supplies the layout, and onESCreateActivity fills a six-row list and loads
 * saved time adjustments from the default shared preferences. Tapping a row opens the managed
 * dialog that matches its list position. The first dialog toggles alarms for five prayers plus
 * Tahajjud and stores each as 1 or 0. When any toggle is on, it checks the network and location
 * before broadcasting to AlarmServiceBroadcastReciever. The other five dialogs each store the
 * chosen radio button's id and its label parsed as a whole number, and all handlers share
 * preferences and editor.
 */
package com.syvirex.nammazalarm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syvirex.nammazalarm.adapter.SalatListAdapter;
import com.syvirex.nammazalarm.data.DataInfo;
import com.syvirex.nammazalarm.data.SettingDataInfo;
import com.syvirex.nammazalarm.exception.AppException;
import com.syvirex.nammazalarm.receiver.AlarmServiceBroadcastReciever;
import com.syvirex.nammazalarm.utility.AlertDialogManager;
import com.syvirex.nammazalarm.utility.ConnectionDetector;
import com.syvirex.nammazalarm.utility.Constrants;
import com.syvirex.nammazalarm.utility.GPSTracker;

import java.util.ArrayList;

public class AlarmSettingActivity extends ESBaseActitvity implements OnItemClickListener {
	
	ListView lstAlarmSetting;
	/**
	 * These are the rows shown in the list, and their order fixes the positions that onItemClick
	 * switches on.
	 */
	ArrayList<DataInfo> mAlarmSettingList;
	/**
	 * There is one Dialog per settings row, each created without a title bar in onESCreateActivity
	 * and given its layout the first time onCreateDialog runs for its id.
	 */
	Dialog dlgAlarm;
	Dialog dlgFajrTime;
	Dialog dlgJahrTime;
	Dialog dlgAsrTime;
	Dialog dlgMaghribTime;
	Dialog dlgIshaTime;
	SharedPreferences preferences;
	/**
	 * A single editor from preferences is reused for every write, and each save handler commits
	 * after its puts.
	 */
	Editor editor;
	ConnectionDetector cd;
	AlertDialogManager alert;
	GPSTracker gps;
	/**
	 * These are saved radio button ids, read once in onESCreateActivity. A value of 0 means
	 * nothing was saved and leaves the layout's default choice.
	 */
	int fajrAdjustId;
	int jahrAdjustId;
	int asrAdjustId;
	int magribAdjustId;
	int eshaAdjustId;
	/**
	 * Holds the last result of cd.isConnectingToInternet, set only when saving with at least one
	 * alarm switched on.
	 */
	Boolean isInternetPresent = false;
	/**
	 * Each group is assigned in onCreateDialog and read again later by its save button's click
	 * handler.
	 */
	RadioGroup rdgFajrAdjust;
	RadioGroup rdgJahrAdjust;
	RadioGroup rdgAsrAdjust;
	RadioGroup rdgMaghribAdjust;
	RadioGroup rdgIshaAdjust;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * lstAlarmSetting must already be found by initWidget, because this method sets the adapter on
	 * it. It creates the six dialogs, opens preferences, and appends rows in the order Salat
	 * Alarm, Fajr, Jahar, Asr, Maghrib, Isha, which become positions 0 to 5.
	 */
	@Override
	protected void onESCreateActivity(Bundle savedInstanceState)
			throws AppException {
		cd = new ConnectionDetector(AlarmSettingActivity.this);
		alert = new AlertDialogManager();
		mAlarmSettingList = new ArrayList<DataInfo>();
		dlgAlarm = new Dialog(AlarmSettingActivity.this);
		dlgAlarm.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlgFajrTime = new Dialog(AlarmSettingActivity.this);
		dlgFajrTime.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlgJahrTime = new Dialog(AlarmSettingActivity.this);
		dlgJahrTime.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlgAsrTime = new Dialog(AlarmSettingActivity.this);
		dlgAsrTime.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlgMaghribTime = new Dialog(AlarmSettingActivity.this);
		dlgMaghribTime.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlgIshaTime = new Dialog(AlarmSettingActivity.this);
		dlgIshaTime.requestWindowFeature(Window.FEATURE_NO_TITLE);
		preferences = PreferenceManager.getDefaultSharedPreferences(AlarmSettingActivity.this);
		editor = preferences.edit();

        SettingDataInfo infoSetAlarm = new SettingDataInfo();
        infoSetAlarm.setHeadLine("Salat Alarm");
        infoSetAlarm.setDescription("Select alarm for the prayer time");
        mAlarmSettingList.add(infoSetAlarm);
        
        SettingDataInfo infoFajrAlarm = new SettingDataInfo();
        infoFajrAlarm.setHeadLine("Adjust Fajr Time Alarm");
        infoFajrAlarm.setDescription("Select alarm for the Fajr time");
        mAlarmSettingList.add(infoFajrAlarm);
        
        SettingDataInfo infoJaharAlarm = new SettingDataInfo();
        infoJaharAlarm.setHeadLine("Adjust Jahar Time Alarm");
        infoJaharAlarm.setDescription("Select alarm for the Juhr time");
        mAlarmSettingList.add(infoJaharAlarm);
        
        SettingDataInfo infoAsrAlarm = new SettingDataInfo();
        infoAsrAlarm.setHeadLine("Adjust Asr Time Alarm");
        infoAsrAlarm.setDescription("Select alarm for the Asr time");
        mAlarmSettingList.add(infoAsrAlarm);
        
        SettingDataInfo infoMaghribAlarm = new SettingDataInfo();
        infoMaghribAlarm.setHeadLine("Adjust Maghrib Alarm");
        infoMaghribAlarm.setDescription("Select alarm for the Maghrib time");
        mAlarmSettingList.add(infoMaghribAlarm);
        
        SettingDataInfo infoIshaAlarm = new SettingDataInfo();
        infoIshaAlarm.setHeadLine("Adjust Isha Alarm");
        infoIshaAlarm.setDescription("Select alarm for the Isha time");
        mAlarmSettingList.add(infoIshaAlarm);
        
        // The adapter draws each SettingDataInfo headline and description as one row, so a row's
        // index in mAlarmSettingList is its click position.
        SalatListAdapter settingadapter = new SalatListAdapter(this, mAlarmSettingList);
        lstAlarmSetting.setAdapter(settingadapter);
        lstAlarmSetting.setOnItemClickListener(this);
        
        // A missing key reads as 0, the value onCreateDialog treats as no saved choice.
        fajrAdjustId = preferences.getInt("AdjustFajrAlarmId", 0);
		jahrAdjustId = preferences.getInt("AdjustJahrAlarmId", 0);
		asrAdjustId = preferences.getInt("AdjustAsrAlarmId", 0);
		magribAdjustId = preferences.getInt("AdjustMaghribAlarmId", 0);
		eshaAdjustId = preferences.getInt("AdjustIshaAlarmId", 0);
	}
	
	/**
	 * These base-class hooks are left empty, since this screen does its setup only in
	 * onESCreateActivity and its dialogs.
	 */
	@Override
	protected void onESResumeActivity() throws AppException {}
	
	@Override
	protected void onHandleError(Throwable th) {}
	
	@Override
	protected void onMemoryClean() {}
	
	@Override
	protected void onESPauseActivity() throws AppException {}

	@Override
	protected void onESDestryActivity() throws AppException {}

	/**
	 * Supplies the alarm_setting layout, and initWidget looks up the list inside mBodyView.
	 */
	@Override
	protected View getBody() {
		return mInflater.inflate(R.layout.alarm_setting, null);
	}

	@Override
	protected void initWidget() {
		lstAlarmSetting = (ListView) mBodyView.findViewById(R.id.lstAlarmSetting);
	}

	/**
	 * The position picks the dialog id: 0 opens the alarm toggles, and 1 to 5 open the Fajr,
	 * Jahar, Asr, Maghrib and Isha adjustments in list order. Any other position does nothing, so
	 * adding or reordering rows needs the same change here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if(pos==0){
			showDialog(Constrants.DLG_ALARM);
		}else if(pos==1){
			showDialog(Constrants.DLG_FAJR_ALARM);
		}else if(pos==2){
			showDialog(Constrants.DLG_JAHR_ALARM);
		}else if(pos==3){
			showDialog(Constrants.DLG_ASR_ALARM);
		}else if(pos==4){
			showDialog(Constrants.DLG_MAGHRIB_ALARM);
		}else if(pos==5){
			showDialog(Constrants.DLG_ISHA_ALARM);
		}
	}
	
	/**
	 * The managed-dialog mechanism calls this the first time each id is shown and reuses the
	 * returned dialog afterwards. Saved state is therefore loaded into the checkboxes and radio
	 * groups only at that first showing.
	 */
	@Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));

        switch (id) {

        case Constrants.DLG_ALARM:
        	dlgAlarm.setContentView(R.layout.select_alarm);
        	final CheckBox chkFajr = (CheckBox) dlgAlarm.findViewById(R.id.chkFajr);
        	final CheckBox chkJahr = (CheckBox) dlgAlarm.findViewById(R.id.chkJahr);
		    final CheckBox chkAsr = (CheckBox) dlgAlarm.findViewById(R.id.chkAsr);
		    final CheckBox chkMaghrib = (CheckBox) dlgAlarm.findViewById(R.id.chkMaghrib);
		    final CheckBox chkIsha = (CheckBox) dlgAlarm.findViewById(R.id.chkIsha);
		    final CheckBox chkTahajjud = (CheckBox) dlgAlarm.findViewById(R.id.chkTahajjud);
		    Button btnSave = (Button) dlgAlarm.findViewById(R.id.btnSavingSetting);
		    
		    // Each key holds 1 for on and 0 for off, and a missing key reads as 0. Only a non-zero
		    // value checks a box; nothing here unchecks one, so a 0 keeps the layout's own state.
		    int fajrAlarm = preferences.getInt("FajrAlarm", 0);
			int jahrAlarm = preferences.getInt("JahrAlarm", 0);
			int asrAlarm = preferences.getInt("AsrAlarm", 0);
			int maghribAlarm = preferences.getInt("MaghribAlarm", 0);
			int ishaAlarm = preferences.getInt("IshaAlarm", 0);
			// The save handler below writes this same key spelling, so both places must change
			// together.
			int tahajjudAlarm = preferences.getInt("TahajjjutAlarm", 0);
			
			if(fajrAlarm!=0){
				chkFajr.setChecked(true);
			}
			
			if(jahrAlarm!=0){
				chkJahr.setChecked(true);
			}
			
			if(asrAlarm!=0){
				chkAsr.setChecked(true);
			}
			
			if(maghribAlarm!=0){
				chkMaghrib.setChecked(true);
			}
			
			if(ishaAlarm!=0){
				chkIsha.setChecked(true);
			}
			
			if(tahajjudAlarm!=0){
				chkTahajjud.setChecked(true);
			}
		    
		    btnSave.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(chkFajr.isChecked()){
						editor.putInt("FajrAlarm", 1);
						editor.commit();
					}else{
						editor.putInt("FajrAlarm", 0);
						editor.commit();
					}
					
					if(chkJahr.isChecked()){
						editor.putInt("JahrAlarm", 1);
						editor.commit();
					}else{
						editor.putInt("JahrAlarm", 0);
						editor.commit();
					}
					
					if(chkAsr.isChecked()){
						editor.putInt("AsrAlarm", 1);
						editor.commit();
					}else{
						editor.putInt("AsrAlarm", 0);
						editor.commit();
					}
					
					if(chkMaghrib.isChecked()){
						editor.putInt("MaghribAlarm", 1);
						editor.commit();
					}else{
						editor.putInt("MaghribAlarm", 0);
						editor.commit();
					}
					
					if(chkIsha.isChecked()){
						editor.putInt("IshaAlarm", 1);
						editor.commit();
					}else{
						editor.putInt("IshaAlarm", 0);
						editor.commit();
					}
					
					if(chkTahajjud.isChecked()){
						editor.putInt("TahajjjutAlarm",1);
						editor.commit();
					}else{
						editor.putInt("TahajjjutAlarm",0);
						editor.commit();
					}
					
					// This runs only when at least one box is on. With no network it switches to
					// DLG_INTERNET, and with no location it switches to DLG_GPS, each returning
					// before the final dismiss. Otherwise it broadcasts to
					// AlarmServiceBroadcastReciever with a null permission, so no receiver
					// permission is required. With every box off, nothing is broadcast.
					if(chkAsr.isChecked()||chkFajr.isChecked()||chkIsha.isChecked()||chkJahr.isChecked()||chkMaghrib.isChecked()||chkTahajjud.isChecked()){
						isInternetPresent = cd.isConnectingToInternet();
						
						if (!isInternetPresent) {
							dismissDialog(Constrants.DLG_ALARM);
							showDialog(Constrants.DLG_INTERNET);
							return;
						}else{
							// A new GPSTracker is built on each save that passes the network
							// check.
							gps = new GPSTracker(AlarmSettingActivity.this);
							if (!gps.canGetLocation()) {
								dismissDialog(Constrants.DLG_ALARM);
								showDialog(Constrants.DLG_GPS);
								return;
							} else {
								Intent alarmServiceIntent = new Intent(AlarmSettingActivity.this,AlarmServiceBroadcastReciever.class);
								sendBroadcast(alarmServiceIntent, null);
							}
						}
					}
					
					// Reached when every box is off or after the broadcast has been sent.
					dismissDialog(Constrants.DLG_ALARM);
				}
			});
			return dlgAlarm;
			
        case Constrants.DLG_FAJR_ALARM:
        	dlgFajrTime.setContentView(R.layout.adjust_fajr_prayertime);
        	rdgFajrAdjust = (RadioGroup) dlgFajrTime.findViewById(R.id.rdgFajrAdjust);
        	// A stored id of 0 leaves the layout's own choice, the "0" button, checked.
        	if(fajrAdjustId!=0){
				rdgFajrAdjust.check(fajrAdjustId);
			}
        	
        	Button btnSaveFajr = (Button) dlgFajrTime.findViewById(R.id.btnAdjustFajr);
        	btnSaveFajr.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Reads the checked button's id and its label. For example, a button labelled
					// 10 stores 10 under AdjustFajrAlarm and its resource id under
					// AdjustFajrAlarmId, so the same button is checked on the next launch. A label
					// that is not a whole number makes parseInt throw before commit, so neither
					// key is written.
					int selectedId = rdgFajrAdjust.getCheckedRadioButtonId();
					RadioButton rdAdjustFajrTime = (RadioButton) dlgFajrTime.findViewById(selectedId);
					
					editor.putInt("AdjustFajrAlarmId",selectedId);
					editor.putInt("AdjustFajrAlarm",Integer.parseInt((String) rdAdjustFajrTime.getText()));
					editor.commit();
					
					dismissDialog(Constrants.DLG_FAJR_ALARM);
				}
			});
            return dlgFajrTime;
            
        // Follows the same pattern as Fajr with the Jahr keys, and the saved id is applied only
        // when it is non-zero.
        case Constrants.DLG_JAHR_ALARM:
        	dlgJahrTime.setContentView(R.layout.adjust_jahr_prayertime);
        	rdgJahrAdjust = (RadioGroup) dlgJahrTime.findViewById(R.id.rdgJahrAdjust);
        	
        	if(jahrAdjustId!=0){
				rdgJahrAdjust.check(jahrAdjustId);
			}
        	
        	Button btnSaveJahr = (Button) dlgJahrTime.findViewById(R.id.btnJahrAdjust);
        	btnSaveJahr.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Stores the checked button's id and parsed label together in one commit, as
					// the Fajr handler does.
					int selectedId = rdgJahrAdjust.getCheckedRadioButtonId();
					RadioButton rdAdjustJahrTime = (RadioButton) dlgJahrTime.findViewById(selectedId);
					
					editor.putInt("AdjustJahrAlarmId",selectedId);
					editor.putInt("AdjustJahrAlarm",Integer.parseInt((String) rdAdjustJahrTime.getText()));
					editor.commit();
					
					dismissDialog(Constrants.DLG_JAHR_ALARM);
				}
			});
            return dlgJahrTime;
            
        // Asr follows the Fajr pattern with its own layout, group and keys.
        case Constrants.DLG_ASR_ALARM:
        	dlgAsrTime.setContentView(R.layout.adjust_asr_prayertime);
        	rdgAsrAdjust = (RadioGroup) dlgAsrTime.findViewById(R.id.rdgAsrAdjust);
        	if(asrAdjustId!=0){
				rdgAsrAdjust.check(asrAdjustId);
			}
        	
        	Button btnSaveAsr = (Button) dlgAsrTime.findViewById(R.id.btnAdjustAsr);
        	btnSaveAsr.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					int selectedId = rdgAsrAdjust.getCheckedRadioButtonId();
					RadioButton rdAdjustAsrTime = (RadioButton) dlgAsrTime.findViewById(selectedId);
					
					editor.putInt("AdjustAsrAlarmId",selectedId);
					editor.putInt("AdjustAsrAlarm",Integer.parseInt((String) rdAdjustAsrTime.getText()));
					editor.commit();
					
					dismissDialog(Constrants.DLG_ASR_ALARM);
				}
			});
            return dlgAsrTime;
            
        // Maghrib follows the Fajr pattern. Its id field is named magribAdjustId, but the keys use
        // the Maghrib spelling.
        case Constrants.DLG_MAGHRIB_ALARM:
        	dlgMaghribTime.setContentView(R.layout.adjust_maghrib_prayertime);
        	rdgMaghribAdjust = (RadioGroup) dlgMaghribTime.findViewById(R.id.rdgMaghribAdjust);
        	if(magribAdjustId!=0){
				rdgMaghribAdjust.check(magribAdjustId);
			}
        	
        	Button btnSaveMaghrib = (Button) dlgMaghribTime.findViewById(R.id.btnMaghribSave);
        	btnSaveMaghrib.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					int selectedId = rdgMaghribAdjust.getCheckedRadioButtonId();
					RadioButton rdAdjustMaghribTime = (RadioButton) dlgMaghribTime.findViewById(selectedId);
					
					editor.putInt("AdjustMaghribAlarmId",selectedId);
					editor.putInt("AdjustMaghribAlarm",Integer.parseInt((String) rdAdjustMaghribTime.getText()));
					editor.commit();
					
					dismissDialog(Constrants.DLG_MAGHRIB_ALARM);
				}
			});
            return dlgMaghribTime;
            
        // Isha uses the adjust_esha layout and the eshaAdjustId field while writing the Isha keys.
        case Constrants.DLG_ISHA_ALARM:
        	dlgIshaTime.setContentView(R.layout.adjust_esha_prayertime);
        	rdgIshaAdjust = (RadioGroup) dlgIshaTime.findViewById(R.id.rdgIshaAdjust);
        	if(eshaAdjustId!=0){
				rdgIshaAdjust.check(eshaAdjustId);
			}
        	
        	Button btnSaveIsha = (Button) dlgIshaTime.findViewById(R.id.btnEshaSave);
        	btnSaveIsha.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					int selectedId = rdgIshaAdjust.getCheckedRadioButtonId();
					RadioButton rdAdjustEshaTime = (RadioButton) dlgIshaTime.findViewById(selectedId);
					
					editor.putInt("AdjustIshaAlarmId",selectedId);
					editor.putInt("AdjustIshaAlarm",Integer.parseInt((String) rdAdjustEshaTime.getText()));
					editor.commit();
					
					dismissDialog(Constrants.DLG_ISHA_ALARM);
				}
			});
            return dlgIshaTime;
        }

        // Any id not matched above, including the dialogs shown from the save handler, is passed
        // to the superclass.
        return super.onCreateDialog(id);
    }

}
