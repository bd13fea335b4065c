/*
 * Base for the app's screens. onCreate shows form_action, adds the subclass's body view to its
 * form_body container, then calls initWidget and only then onESCreateActivity, so widget lookups
 * come before setup. Resume, pause and destroy are final and forward to the onES hooks, and an
 * AppException from any hook is passed through handleError to onHandleError. It also builds the
 * managed dialogs that subclasses open with showDialog and the Constrants ids.
 */
package com.syvirex.nammazalarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.syvirex.nammazalarm.exception.AppException;
import com.syvirex.nammazalarm.utility.Constrants;

public abstract class ESBaseActitvity extends Activity {

	protected LayoutInflater mInflater = null;
	protected View mBodyView;
	/**
	 * Static, so it refers to the progress dialog most recently created by any screen built on
	 * this class.
	 */
	public static ProgressDialog mProgressDialog;
	/**
	 * Set by showError and put into the general error dialog by onPrepareDialog.
	 */
	String mDialogMessage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_action);
		// The inflater must exist before getBody runs, since subclasses inflate their body layouts
		// with it.
		mInflater = (LayoutInflater) this.getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout formAction = (LinearLayout) findViewById(R.id.form_body);

		
		mBodyView = this.getBody();
		// A null body, as the error screens return, leaves the container empty and mBodyView null,
		// so initWidget must not use it in that case.
		if (mBodyView != null) {
			formAction.addView(mBodyView);
		}
		this.initWidget();

		try {
			this.onESCreateActivity(savedInstanceState);
		} catch (AppException ex) {
			handleError(ex);
		}
	}

	@Override
	protected final void onResume() {
		super.onResume();
		try {
			this.onESResumeActivity();
		} catch (AppException ex) {
			handleError(ex);
		}
	}

	@Override
	protected final void onPause() {
		super.onPause();
		try {
			this.onESPauseActivity();
		} catch (AppException ex) {
			handleError(ex);
		}
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();

		try {
			this.onESDestryActivity();
		} catch (AppException ex) {
			handleError(ex);
		}
	}

	protected abstract void onESCreateActivity(Bundle savedInstanceState)
			throws AppException;

	protected abstract void onESResumeActivity() throws AppException;

	protected abstract void onESPauseActivity() throws AppException;

	protected abstract void onESDestryActivity() throws AppException;

	protected abstract void initWidget();

	protected abstract View getBody();

	protected abstract void onHandleError(Throwable ex);

	protected abstract void onMemoryClean();

	/**
	 * Single route from the lifecycle wrappers to the subclass's onHandleError.
	 */
	void handleError(Throwable ex) {
		onHandleError(ex);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		Dialog dlg = null;

		// OK on the two error dialogs also finishes the activity, while the internet and GPS
		// dialogs only dismiss. Cancelling the progress dialog finishes the activity, and other
		// ids go to Activity.onCreateDialog.
		switch (id) {
		case Constrants.DLG_GEN_ERR:
			builder.setTitle("Error:");
			builder.setMessage("Internal error occurs")
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,
										final int id) {
									ESBaseActitvity.this.dismissDialog(Constrants.DLG_GEN_ERR);
									ESBaseActitvity.this.finish();
								}
							});
			dlg = builder.create();
			break;
		case Constrants.DLG_LINK_PARSE_ERR:
			builder.setTitle("Error:");
			builder.setMessage("Internal error occurs")
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,
										final int id) {
									ESBaseActitvity.this.dismissDialog(Constrants.DLG_LINK_PARSE_ERR);
									ESBaseActitvity.this.finish();
								}
							});
			dlg = builder.create();
			break;
		case Constrants.DLG_INTERNET:
			builder.setTitle("Internet Connection Error");
			builder.setMessage("Please connect to working Internet connection")
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,
										final int id) {
									ESBaseActitvity.this.dismissDialog(Constrants.DLG_INTERNET);
								}
							});
			dlg = builder.create();
			break;
		case Constrants.DLG_GPS:
			builder.setTitle("GPS Status");
			builder.setMessage("Couldn't get location information. Please enable GPS.")
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,
										final int id) {
									ESBaseActitvity.this.dismissDialog(Constrants.DLG_GPS);

								}
							});
			dlg = builder.create();
			break;
		case Constrants.DLG_PROGRESS:
			mProgressDialog = new ProgressDialog(this,R.style.ProgressDialogTheme);
			
			mProgressDialog.setMessage("Loading...Please Wait.");
			// Clearing FLAG_DIM_BEHIND keeps the screen behind the progress dialog from being
			// darkened.
			mProgressDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			mProgressDialog.setCancelable(true);
			mProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							ESBaseActitvity.this.finish();
						}
					});
			dlg = mProgressDialog;
			break;
		
		default:
			dlg = super.onCreateDialog(id);
			break;
		}
		return dlg;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case Constrants.DLG_GEN_ERR:
			((AlertDialog) dialog).setMessage(mDialogMessage);
			break;

		
		}
		super.onPrepareDialog(id, dialog);
	}

	private void setDialogMessage(String smg) {
		mDialogMessage = smg;
	}

	protected void showError(String err) {
		setDialogMessage(err);
		// The message is stored first so onPrepareDialog finds it, and runOnUiThread lets
		// showError be called from a background thread.
		runOnUiThread(new Runnable() {
			public void run() {
				showDialog(Constrants.DLG_GEN_ERR);
			}
		});
	}

}
