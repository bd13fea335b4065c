/*
 * Plays the bundled azan recording as a full-screen alarm that shows over the lock screen and
 * turns the display on. onCreate builds a call-state listener, starts playback through playSound,
 * and then registers the listener so that an incoming call pauses the azan and an idle line
 * resumes it. The MediaPlayer field is shared by playSound, the listener, the touch handler and
 * onCompletion. A touch on the layout or the end of playback stops and releases the player, calls
 * StaticWakeLock.lockOff and finishes the screen, and alarmActive decides whether Back is
 * honoured.
 */
package com.syvirex.nammazalarm;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import com.syvirex.nammazalarm.data.Alarm;
import com.syvirex.nammazalarm.utility.StaticWakeLock;

import java.io.IOException;

public class AlarmReceiverActivity extends Activity implements OnCompletionListener {
	private MediaPlayer mMediaPlayer;
	private int id;
	private String alarmtype;
	private Alarm alarm;
	private boolean alarmActive;
	private TelephonyManager telephonyManager;
	private PhoneStateListener phoneStateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Window win = getWindow();
		
		// Show over the lock screen and wake the display
		win.addFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| LayoutParams.FLAG_DISMISS_KEYGUARD);
		win.addFlags(LayoutParams.FLAG_TURN_SCREEN_ON);
		
		setContentView(R.layout.alarma_activity);
		id = getIntent().getIntExtra("RingTone", 0);
		alarmtype = getIntent().getStringExtra("AlarmName");
		
		telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The player resumes on CALL_STATE_IDLE and pauses on CALL_STATE_RINGING, and other states
		// are ignored. IllegalStateException is swallowed because a touch or completion may
		// already have stopped or released the player.
		phoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					Log.d(getClass().getSimpleName(), "Call State Idle");
					try {
						mMediaPlayer.start();
					} catch (IllegalStateException e) {

					}
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					Log.d(getClass().getSimpleName(),
							"Incoming call: " + incomingNumber);
					try {
						mMediaPlayer.pause();

					} catch (IllegalStateException e) {

					}
					break;
				default:
					break;
				}
				super.onCallStateChanged(state, incomingNumber);
			}
		};
		// Playback is set up before listen is called, so mMediaPlayer is already assigned when
		// call-state callbacks begin.
		playSound(this);
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.ramadanLayout);
		// Any touch on the layout ends the alarm and runs the same teardown as onCompletion.
		// Returning false leaves the event unconsumed.
		layout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				alarmActive = false;
				try {
					mMediaPlayer.stop();
				} catch (IllegalStateException e) {
				}

				try {
					mMediaPlayer.release();
				} catch (Exception e) {
				}
				StaticWakeLock.lockOff(getApplicationContext());
				finish();
				return false;
			}
		});
	}
	
	private void playSound(Context context) {
		mMediaPlayer = new MediaPlayer();
		AssetFileDescriptor afd = null;
		try {
			afd = getAssets().openFd("azan.mp3");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			mMediaPlayer.setVolume(1, 1);
			// The asset sits inside the package file, so it is read from its start offset for its
			// length rather than from byte zero.
			mMediaPlayer.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
			// The stream type is set before prepare so that the alarm stream's volume and routing
			// apply.
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
			mMediaPlayer.setLooping(false);
			mMediaPlayer.prepare();
			
			mMediaPlayer.setOnCompletionListener(AlarmReceiverActivity.this);

			mMediaPlayer.start();
			// While the azan plays, Back is ignored; a touch or the end of the azan closes the alarm.
			this.alarmActive = true;
			afd.close();
		} catch (Exception e) {
			mMediaPlayer.release();
			this.alarmActive = false;
		}
	}
	
	/**
	 * Returns the default alarm sound, falling back to the notification default and then the
	 * ringtone default. The result is null if none of them is set.
	 */
	private Uri getAlarmUri() {
		Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		if (alert == null) {
			alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			if (alert == null) {
				alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			}
		}
		return alert;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		this.alarmActive = false;
		
		try {
			mp.stop();
		} catch (IllegalStateException e) {
		}

		try {
			mp.release();
		} catch (Exception e) {
		}

		StaticWakeLock.lockOff(this);
		finish();
	
	}
	
	@Override
	public void onBackPressed() {
		if (!this.alarmActive)super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Stops call-state callbacks so the listener no longer reaches the player after the screen
		// closes.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}


}
