/*
 * Error screen with no body view that shows the ErrorMessage intent extra in an alert dialog; the
 * dialog's Ok button finishes the activity.
 */
package com.syvirex.nammazalarm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.syvirex.nammazalarm.exception.AppException;

public class ESErrorHandalerActivity extends ESBaseActitvity {
	private String errMessage;
	private AlertDialog alertDialog;

	@Override
	protected void onMemoryClean() {

	}

	@Override
	protected View getBody() {
		return null;
	}

	@Override
	protected void onESCreateActivity(Bundle savedInstanceState)
			throws AppException {
		errMessage = this.getIntent().getStringExtra("ErrorMessage");
	}

	@Override
	protected void onESResumeActivity() throws AppException {
		// Calls the private String overload below, not Activity.showDialog(int); each resume
		// builds and shows a new dialog, and each pause dismisses it.
		this.showDialog(errMessage);
	}

	@Override
	protected void onESPauseActivity() throws AppException {
		// alertDialog is assigned by the resume hook, and the activity lifecycle runs onResume
		// before every onPause, so the field is set here.
		alertDialog.dismiss();
	}

	@Override
	protected void onESDestryActivity() throws AppException {
		this.onMemoryClean();
	}

	@Override
	protected void initWidget() {

	}

	@Override
	protected void onHandleError(Throwable ex) {

	}

	private void showDialog(String errMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ESErrorHandalerActivity.this);
		builder.setMessage(errMessage)
				.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {

						ESErrorHandalerActivity.this.finish();

					}
				});

		// Kept in a field so the pause hook can dismiss this exact instance; each resume replaces
		// it with a new one.
		alertDialog = builder.create();
		alertDialog.show();
	}

}
