/*
 * Error screen with no body view. It reads the intent extra er_m, logs it, rebuilds it as chunks
 * of at most 102 characters each followed by a separator, and logs the result. Each resume shows
 * its own fixed-text error dialog, whose OK finishes the activity, and other dialog ids fall back
 * to the base class.
 */
package com.syvirex.nammazalarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.syvirex.nammazalarm.exception.AppException;

import java.util.ArrayList;
import java.util.List;

public class ESErrorActitvity extends ESBaseActitvity {
	static final int ERR_DLG = 0;
	private String errMessage;
	private List<String> msgList;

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
		errMessage = this.getIntent().getStringExtra("er_m");
		Log.d(this.getClass().getSimpleName(), errMessage);

		splitEqually(errMessage, 102);
		errMessage = "";
		for (String msg : msgList) {
			errMessage += msg;
			errMessage += "  seperator  ";
		}
		Log.d("g", "" + errMessage);
	}

	public void splitEqually(String text, int size) {
		// Give the list the right capacity to start with.
		msgList = new ArrayList<String>((text.length() + size - 1) / size);

		for (int start = 0; start < text.length(); start += size) {
			msgList.add(text.substring(start, Math.min(text.length(), start
					+ size)));
		}
	}

	@Override
	protected void onESResumeActivity() throws AppException {
		// showDialog(int) builds the dialog through onCreateDialog once and reuses it on later
		// resumes.
		showDialog(ERR_DLG);
	}

	@Override
	protected void onESPauseActivity() throws AppException {

	}

	@Override
	protected void onESDestryActivity() throws AppException {

		onMemoryClean();
	}

	@Override
	protected void initWidget() {

	}

	@Override
	protected void onHandleError(Throwable ex) {

	}

	Activity getActivity() {
		return this;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		Dialog dlg = null;

		switch (id) {
		case ERR_DLG:
			builder.setTitle("Error!");
			builder.setMessage("Internal Error Occurs")
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									ESErrorActitvity.this.finish();
									ESErrorActitvity.this.dismissDialog(ERR_DLG);
								}
							});

			dlg = builder.create();
			break;

		default:
			dlg = super.onCreateDialog(id);
		}

		return dlg;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

}
