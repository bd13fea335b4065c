/*
 * Checks under Robolectric that the Qibla compass draws its line toward the Kaaba, turns that line
 * against the device heading, and stops listening once the activity is paused. An orientation
 * sensor is added to the shadow SensorManager. For each place the activity is built, orientation
 * events are fed in, and the angle of the rendered line is read back from the pixels.
 */
package com.syvirex.nammazalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.syvetor.nammazalarm.view.Compass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QiblaTest {

	@Test
	public void compassPointsTowardTheKaabaAndTurnsWithTheSensor() {
		SensorManager sensors = (SensorManager) Phone.app().getSystemService(Context.SENSOR_SERVICE);
		@SuppressWarnings("deprecation")
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(orientation);

		// Dhaka lies east of the Kaaba, London west of it: the two branches of onDraw
		double[][] places = { Phone.DHAKA, Phone.LONDON };
		for (int p = 0; p < places.length; p++) {
			Phone.at(places[p]);
			ActivityController<QiblaDirectionActivity> controller = Robolectric.buildActivity(QiblaDirectionActivity.class).setup();
			Compass compass = (Compass) controller.get().findViewById(R.id.mycompass);
			for (float azimuth : new float[] { 0, 90 }) {
				shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
						.setSensor(orientation).setValues(new float[] { azimuth, 0, 0 }).setTimestamp(1).build());
				double line = lineAngle(compass);
				// Dhaka takes getdir negated and London takes it as it is.
				double toKaaba = p == 0 ? -compass.getdir() : compass.getdir();
				double expected = toKaaba - Math.toRadians(azimuth);
				// The sine of half the difference treats angles 2π apart as equal, and 0.03 allows
				// about 0.06 radians, which is near 3.4 degrees.
				assertEquals(0, Math.sin((line - expected) / 2), 0.03);
			}
			controller.pause();
			assertFalse(shadowOf(sensors).hasListener(controller.get()));
		}
	}

	/** Draws the view and returns the angle, clockwise from up, of its line's colour about the centre. */
	private static double lineAngle(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 400, 400);
		Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		double x = 0, y = 0;
		int n = 0;
		for (int i = 0; i < 400; i++) {
			for (int j = 0; j < 400; j++) {
				if (picture.getPixel(i, j) == Color.parseColor("#7F171F")) {
					x += i - 200;
					// Bitmap rows grow downward, so y is flipped to make up positive.
					y += 200 - j;
					n++;
				}
			}
		}
		// atan2(x, y) measures clockwise from up, so a centroid straight to the right gives π/2.
		// With no matching pixel n is 0, the angle is NaN and the assertion fails.
		return Math.atan2(x / n, y / n);
	}
}
