/*
 * Uses RobolectricTestRunner directly rather than AppRun and asserts nothing; its output is the
 * printed language list.
 */
package com.tornelor.mmp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): does the host's part only. It starts the manifest's launcher activity,
 * taps Splash's arrow, waits for MainPlayList's list from the server and prints its languages.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher class is read from the manifest's launch intent, and the cast to Splash
		// fails if the launcher is another activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Splash splash = (Splash) Robolectric.buildActivity(launcher, launch).setup().get();
		splash.findViewById(R.id.arrowimageview).performClick();

		// Robolectric only records the started intent, so MainPlayList is built from it here.
		Intent next = shadowOf(app).getNextStartedActivity();
		MainPlayList main = Robolectric.buildActivity(MainPlayList.class, next).setup().get();
		// Polls up to 200 times, 50 ms apart (about 10 seconds), running main-looper tasks until
		// the list gets an adapter.
		for (int i = 0; i < 200 && main.listlanguages.getAdapter() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("MainPlayList shows:");
		// If the wait ran out without an adapter, only the heading is printed.
		for (int i = 0; main.listlanguages.getAdapter() != null && i < main.listlanguages.getAdapter().getCount(); i++) {
			System.out.println("  " + main.listlanguages.getAdapter().getItem(i));
		}
	}
}
