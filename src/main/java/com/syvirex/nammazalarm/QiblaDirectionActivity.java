/*
 * Turns the Compass view as the phone turns. onCreate finds the view and the orientation sensor,
 * onResume registers this activity for the sensor's events at UI rate, and onPause removes it.
 * Each event's azimuth then goes to Compass.update.
 */
package com.syvirex.nammazalarm;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.syvetor.nammazalarm.view.Compass;

/**
 * Shows the Qibla compass and turns it with the orientation sensor while the screen is in front.
 */
public class QiblaDirectionActivity extends Activity implements SensorEventListener {

	Compass myCompass;
	SensorManager sensorManager;
	Sensor sensor;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compass_layout);
		myCompass = (Compass) findViewById(R.id.mycompass);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so no events arrive, and the view does not
		// change, while the screen is hidden.
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[0] is the azimuth in degrees; Compass.update takes radians.
		myCompass.update((float) Math.toRadians(event.values[0]));
	}

	/**
	 * Accuracy changes have no effect on the view.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
