/*
 * Sets the sleep timer or carries it out. Opened normally, it shows a minutes field and a pause
 * choice, saves that choice as PAUSESONG and schedules one alarm that fires MyBroadcastReceiver.
 * Opened with SHUTDOWN=TRUE, it shows nothing: it stops the player and restarts the app at Splash
 * with LOGOUT set.
 */
package com.tornelor.mmp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

/**
 * The sleep timer: after the given minutes MyBroadcastReceiver pauses the song
 * or, started again with SHUTDOWN=TRUE, this screen closes the app.
 */
public class CounterService extends Activity {

	EditText minutesET;
	RadioButton radio_pause;
	Button btn_settimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ("TRUE".equals(getIntent().getStringExtra("SHUTDOWN"))) {
			stopService(new Intent(getApplicationContext(), ServicePlayer.class));
			Intent i = new Intent(getApplicationContext(), Splash.class);
			// NEW_TASK together with CLEAR_TASK removes every screen of the current task, leaving
			// Splash alone on the back stack.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.putExtra("LOGOUT", true);
			startActivity(i);
			finish();
			// Returns before setContentView, so the timer form never shows in this mode.
			return;
		}
		setContentView(R.layout.timer);
		minutesET = (EditText) findViewById(R.id.minutesET);
		radio_pause = (RadioButton) findViewById(R.id.radio_pause);
		btn_settimer = (Button) findViewById(R.id.btn_settimer);

		btn_settimer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String minutes = minutesET.getText().toString().trim();
				if (minutes.equals("")) {
					Toast.makeText(getApplicationContext(), "Enter the minutes", Toast.LENGTH_SHORT).show();
					return;
				}
				Constants.put("PAUSESONG", radio_pause.isChecked() ? "yes" : "no");
				// Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time,
				// so setting the timer again replaces the earlier alarm instead of adding a second
				// one.
				PendingIntent operation = PendingIntent.getBroadcast(getApplicationContext(), 0,
						new Intent(getApplicationContext(), MyBroadcastReceiver.class),
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				// RTC_WAKEUP fires even while the device sleeps. An entry of 5 gives now + 5 ×
				// 60000 = 300000 ms.
				alarmManager.set(AlarmManager.RTC_WAKEUP,
						System.currentTimeMillis() + Long.parseLong(minutes) * 60000, operation);
				Toast.makeText(getApplicationContext(), "Timer set for " + minutes + " minutes", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}
