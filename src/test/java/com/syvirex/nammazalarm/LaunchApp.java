/*
 * Sets up the device through Phone, finds the launcher activity by resolving a MAIN/LAUNCHER
 * intent for the app's own package, and builds that activity with the same intent. It then prints
 * every text the window shows and renders the decor view into a bitmap saved as a PNG. NATIVE
 * graphics mode makes the Canvas draw real pixels.
 */
package com.syvirex.nammazalarm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part (an install's permissions, a network, a location in Dhaka and
 * the maps web-services stand-in), opens the manifest's launcher activity, prints the texts the
 * home screen shows and writes target/home.png. Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		Phone.ready(Phone.DHAKA);
		Phone.services();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(Phone.app().getPackageName());
		// The start activity comes from the manifest's intent filters, not a hard-coded class, so
		// changing the launcher entry changes what this run opens.
		String start = Phone.app().getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
		Activity home = Robolectric.buildActivity(Class.forName(start).asSubclass(Activity.class), launcher)
				.setup().get();

		View screen = home.getWindow().getDecorView();
		// Runs of blank lines left by views with no text collapse to one newline before printing.
		System.out.println(start + " shows:\n" + PrayerTimesTest.allText(screen).replaceAll("\n+", "\n").trim());
		// The bitmap uses the decor view's size after layout. The PNG quality argument of 100 has
		// no effect, since PNG is lossless. The output path is relative to the working directory,
		// so the run must start where a target folder exists.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (OutputStream out = new FileOutputStream("target/home.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
