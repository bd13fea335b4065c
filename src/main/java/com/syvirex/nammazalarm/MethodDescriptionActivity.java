/*
 * Shows the static help_method layout inside the ESBaseActitvity frame, and every lifecycle hook
 * is left empty.
 */
package com.syvirex.nammazalarm;

import android.os.Bundle;
import android.view.View;

import com.syvirex.nammazalarm.exception.AppException;

public class MethodDescriptionActivity extends ESBaseActitvity {

	@Override
	protected void onMemoryClean() {

	}

	@Override
	protected void onESCreateActivity(Bundle param) throws AppException {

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
	protected View getBody() {
		// mInflater is inherited from the base class, and the view is inflated without a parent.
		return mInflater.inflate(R.layout.help_method,null);
	}

	@Override
	protected void initWidget() {

	}

	@Override
	protected void onHandleError(Throwable e) {

	}

}
