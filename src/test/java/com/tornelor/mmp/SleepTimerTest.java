/*
 * Checks the sleep timer. Before each test, playASong starts ServicePlayer on a single 180-second
 * song. timerGoesOff sets a 10-minute timer on the CounterService screen and fires the alarm it
 * scheduled. The two tests then follow the pause and close choices from PAUSESONG to the player or
 * to the app's shutdown.
 */
package com.tornelor.mmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

public class SleepTimerTest extends AppRun {

	Application app;
	ServiceController<ServicePlayer> service;

	@Before
	public void playASong() {
		app = RuntimeEnvironment.getApplication();
		// Every data source reports a length of 180000 ms and a preparation delay of 0 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		Constants.put("SONGSLIST", "/sdcard/MMP/song01.mp3,");
		Constants.put("selectedid", "0");
		Constants.put("PAUSE", "NO");
		// The song list, index and pause flag are put before the service is created and started.
		service = Robolectric.buildService(ServicePlayer.class).create().startCommand(0, 0);
	}

	/** The timer screen, the minutes given and the choice made; the alarm it set goes off. */
	private void timerGoesOff(boolean pause) throws Exception {
		CounterService timer = Robolectric.buildActivity(CounterService.class).setup().get();
		timer.minutesET.setText("10");
		timer.radio_pause.setChecked(pause);
		timer.btn_settimer.performClick();
		assertTrue(timer.isFinishing());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// 10 minutes is 600000 ms from now, with a 5-second tolerance for the time between the
		// click and this check.
		assertEquals(System.currentTimeMillis() + 600000, alarm.getTriggerAtMs(), 5000);
		assertEquals(MyBroadcastReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// Sending the PendingIntent delivers the broadcast to MyBroadcastReceiver, as the alarm
		// going off would.
		alarm.operation.send();
		idle();
	}

	// The timer set to pause: PAUSESONG=yes, and when it goes off the song pauses
	@Test
	public void timerPausesTheSong() throws Exception {
		// With no minutes entered, the toast appears and no alarm is scheduled.
		CounterService empty = Robolectric.buildActivity(CounterService.class).setup().get();
		empty.btn_settimer.performClick();
		assertEquals("Enter the minutes", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());

		timerGoesOff(true);
		assertEquals("yes", Constants.get("PAUSESONG", ""));
		// After PlayerTest.deliver(service), the service's MediaPlayer must be in the PAUSED
		// state.
		PlayerTest.deliver(service);
		assertEquals(State.PAUSED, shadowOf(service.get().mediaPlayer).getState());
	}

	// The timer set to close: CounterService stops the player and asks Splash to end the app
	@Test
	public void timerClosesTheApp() throws Exception {
		timerGoesOff(false);
		assertEquals("no", Constants.get("PAUSESONG", ""));
		// The close choice restarts CounterService with SHUTDOWN=TRUE; building it from that
		// intent stops ServicePlayer and starts Splash with LOGOUT=true.
		Intent shutdown = shadowOf(app).getNextStartedActivity();
		assertEquals(CounterService.class.getName(), shutdown.getComponent().getClassName());
		assertEquals("TRUE", shutdown.getStringExtra("SHUTDOWN"));

		Robolectric.buildActivity(CounterService.class, shutdown).create();
		assertEquals(ServicePlayer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		Intent logout = shadowOf(app).getNextStartedActivity();
		assertEquals(Splash.class.getName(), logout.getComponent().getClassName());
		assertTrue(logout.getBooleanExtra("LOGOUT", false));
	}
}
