/*
 * Help menu listing three topics, where tapping a row opens the matching description screen. The
 * topics are added to mHelpingList in a fixed order, and onItemClick maps positions 0, 1 and 2 to
 * the method, Asr and adjusting description activities, so both orders must change together.
 */
package com.syvirex.nammazalarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvirex.nammazalarm.adapter.SalatListAdapter;
import com.syvirex.nammazalarm.data.DataInfo;
import com.syvirex.nammazalarm.data.HelpInfo;
import com.syvirex.nammazalarm.exception.AppException;

import java.util.ArrayList;

public class HelpSalatTimeActivity extends ESBaseActitvity implements AdapterView.OnItemClickListener{
	
	ListView lstHelp;
	ArrayList<DataInfo> mHelpingList;


	@Override
	protected void onMemoryClean() {
		
	}

	@Override
	protected View getBody() {
		return  mInflater.inflate(R.layout.help_nammaz_time_setting, null);
	}

	@Override
	protected void onESCreateActivity(Bundle savedInstanceState)
			throws AppException {
		// The list is rebuilt on each create. lstHelp was already found by initWidget, which the
		// base class calls before this method.
		mHelpingList = new ArrayList<DataInfo>();
		HelpInfo infoMethod = new HelpInfo();
		infoMethod.setTopic("Description of Each Method");
		mHelpingList.add(infoMethod);
		
		HelpInfo infoAsrMethod = new HelpInfo();
		infoAsrMethod.setTopic("Description of Asr Method");
		mHelpingList.add(infoAsrMethod);
		
		HelpInfo infoAdjustMethod = new HelpInfo();
		infoAdjustMethod.setTopic("Description of Adjusting Method");
		mHelpingList.add(infoAdjustMethod);
		
		SalatListAdapter settingadapter = new SalatListAdapter(this, mHelpingList);
		lstHelp.setAdapter(settingadapter);
		// The activity itself handles taps through onItemClick.
		lstHelp.setOnItemClickListener(this);
		
		
	}

	@Override
	protected void onESResumeActivity() throws AppException {
		
	}

	@Override
	protected void onESPauseActivity() throws AppException {
		
	}

	@Override
	protected void onESDestryActivity() throws AppException {
		
	}

	@Override
	protected void initWidget() {
		lstHelp = (ListView)  mBodyView.findViewById(R.id.lstHelp);
		
	}

	@Override
	protected void onHandleError(Throwable ex) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
		
		// Each branch compares the tapped position with one topic index, and a position outside 0
		// to 2 starts nothing.
		if(pos == 0){
			Intent intent=new Intent(this, MethodDescriptionActivity.class);
			startActivity(intent);
		}
		
		if(pos == 1){
			Intent intent=new Intent(this, AsarMethodDescriptionActivity.class);
			startActivity(intent);
		}
		
		if(pos == 2){
			Intent intent=new Intent(this, AdjustingMethodDescriptionActivity.class);
			startActivity(intent);
		}
		
		
	}

}
