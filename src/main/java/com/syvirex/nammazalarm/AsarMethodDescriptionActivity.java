/*
 * Shows a static help screen: the base activity places the inflated help_asar layout inside its
 * form body. Every lifecycle, widget and error hook here is left empty, so the screen does nothing
 * beyond displaying that layout.
 */
package com.syvirex.nammazalarm;

import android.os.Bundle;
import android.view.View;

import com.syvirex.nammazalarm.exception.AppException;

public class AsarMethodDescriptionActivity extends ESBaseActitvity {

	@Override
	protected void onMemoryClean() {
		
	}

	@Override
	protected View getBody() {
		return mInflater.inflate(R.layout.help_asar, null);
	}

	@Override
	protected void onESCreateActivity(Bundle savedInstanceState)
			throws AppException {
		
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
		
	}

	@Override
	protected void onHandleError(Throwable ex) {
		
	}
	
	

}
