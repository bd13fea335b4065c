/*
 * Checks the landing screen's navigation and three simple screens. Each tile click should start
 * one activity, which the shadow records. The about screen's whole content view is a single
 * TextView holding the aboutapps string. Each error screen reads its message from an intent extra,
 * shows an AlertDialog, and finishes once the dialog's button is pressed and the main looper has
 * run.
 */
package com.syvirex.nammazalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void tilesAndAboutTextOpenTheirScreens() {
		LandingActivity home = Robolectric.buildActivity(LandingActivity.class).setup().get();
		// The two arrays are paired by index: clicking views[i] must start screens[i].
		int[] views = { R.id.nammaztime, R.id.top_near, R.id.dua, R.id.qibla, R.id.txtAboutApps };
		Class<?>[] screens = { PrayerTimeTabActivity.class, NearestMosqueTabActivity.class,
				DuaActivity.class, QiblaDirectionActivity.class, AboutAppsActivity.class };
		for (int i = 0; i < views.length; i++) {
			// getNextStartedActivity removes the intent it returns, so each pass of the loop sees
			// only the activity started by its own click.
			home.findViewById(views[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aboutShowsItsText() {
		AboutAppsActivity about = Robolectric.buildActivity(AboutAppsActivity.class).setup().get();
		TextView text = (TextView) shadowOf(about).getContentView();
		assertEquals(about.getString(R.string.aboutapps), text.getText().toString());
	}

	@Test
	public void errorScreensShowTheirDialogAndCloseOnOk() {
		// ESErrorActitvity takes its message under "er_m"; the test checks only the dialog title
		// "Error!".
		ESErrorActitvity error = Robolectric.buildActivity(ESErrorActitvity.class,
				new Intent().putExtra("er_m", "Server answered 500")).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error!", shadowOf(dialog).getTitle().toString());
		// The click's effect is only asserted after Phone.idle() has run the main looper, so
		// isFinishing is checked once the posted work has been done.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertTrue(error.isFinishing());

		ESErrorHandalerActivity handler = Robolectric.buildActivity(ESErrorHandalerActivity.class,
				new Intent().putExtra("ErrorMessage", "No connection to the server")).setup().get();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No connection to the server", shadowOf(dialog).getMessage().toString());
		// This screen's dialog closes through its neutral button, not the positive one used above.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Phone.idle();
		assertTrue(handler.isFinishing());
	}
}
