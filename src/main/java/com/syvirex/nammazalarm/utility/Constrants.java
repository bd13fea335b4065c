/*
 * Holds shared constants: API key strings, SharedPreferences key names for prayer-alarm settings,
 * dialog ids, and error codes and keys. Other classes refer to these by name, so the values here
 * are what gets stored or compared.
 */
package com.syvirex.nammazalarm.utility;

/**
 * This class holds all constants which use in the entire project
 */
public class Constrants {
	/**
	 * API keys
	 */
	public static final String API_KEY1= "YOUR_API_KEY_1";
	public static final String API_KEY2= "YOUR_API_KEY_2";
	public static final String API_KEY3= "YOUR_API_KEY_3";
	public static final String API_KEY4= "YOUR_API_KEY_4";
	public static final String API_KEY5= "YOUR_API_KEY_5";
	public static final String API_KEY6= "YOUR_API_KEY_6";
	public static final String API_KEY7= "YOUR_API_KEY_7";
	public static final String API_KEY8= "YOUR_API_KEY_8";
	/**
	 * Preference naming, which save setting values
	 */
	public static final String ADJUSTANGLEMETHOD = "AdjustMethod";
	public static final String ADJUSTAHAJJUTID= "AdjustTahajjutIds";
	public static final String ADJUSTFAJRALARMID= "AdjustFajrAlarmId";
	public static final String ADJUSTJAHRALARMID= "AdjustJahrAlarmId";
	public static final String ADJUSTASRALARMID= "AdjustAsrAlarmId";
	public static final String ADJUSTMAGHRIBALARMID= "AdjustMaghribAlarmId";
	public static final String ADJUSTISHAALARMID= "AdjustIshaAlarmId";
	public static final String ADJUSTAHAJJUT= "AdjustTahajjut";
	public static final String ADJUSTFAJRALARM= "AdjustFajrAlarm";
	public static final String ADJUSTJAHRALARM= "AdjustJahrAlarm";
	public static final String ADJUSTASRALARM= "AdjustAsrAlarm";
	public static final String ADJUSTMAGHRIBALARM= "AdjustMaghribAlarm";
	public static final String ADJUSTISHAALARM= "AdjustIshaAlarm";
	public static final String TAHAJJUTTIME= "TahajjutTime";
	public static final String METHOD= "Method";
	public static final String TIMEFORMATE= "TimeFormate";
	/**
	 * Note the key text has three j's; existing saved values depend on it staying that way.
	 */
	public static final String TAHAJJUTALARM= "TahajjjutAlarm";
	public static final String FAJRALARM= "FajrAlarm";
	public static final String JAHRALARM= "JahrAlarm";
	public static final String ASRMETHOD= "AsrMethod";
	public static final String ASRALARM= "AsrAlarm";
	public static final String MAGHRIBALARM= "MaghribAlarm";
	public static final String ISHAALARM= "IshaAlarm";
	/**
	 * Dialog IDs for over all project
	 */
	public static final int DLG_PROGRESS=100;
	public static final int DLG_METHOD=101;
	public static final int DLG_ANGLE_BASED_METHOD=103;
	public static final int DLG_TIME_FORMATE=104;
	public static final int DLG_ASR_METHOD=102;
	public static final int DLG_ALARM = 105;
	public static final int DLG_FAJR_ALARM = 106;
	public static final int DLG_JAHR_ALARM = 107;
	public static final int DLG_ASR_ALARM = 108;
	public static final int DLG_MAGHRIB_ALARM = 109;
	public static final int DLG_ISHA_ALARM = 110;
	public static final int DLG_GEN_ERR = 111;
	public static final int DLG_LINK_PARSE_ERR = 112;
	public static final int DLG_INTERNET = 113;
	public static final int DLG_GPS = 114;
	public static final int DLG_NO_MOSJID = 115;

	/**
	 * Error message keys
	 */
	public static final String ERROR_Message="ErrorMessage";
	public static final String ERROR="er";
	/**
	 * Standard Error code  number
	 */
	public static int ERR_PROTOCAL=-101;
	public static int ERR_IO_EXCEPTION=-102;
	public static int ERR_NOT200=-103;
	/**
	 * Error type.
	 */
	public static final String ERROR_TYPE="er_type";
	public static final int ERROR_TYPE_JSON_EXP=-100;

}
