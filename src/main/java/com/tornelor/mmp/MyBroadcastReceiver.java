/*
 * Handles a broadcast by reading PAUSESONG from Constants: "no" launches CounterService through
 * startActivity with a SHUTDOWN extra, "yes" sets PAUSE to YES and starts ServicePlayer, and any
 * other value does nothing.
 */
package com.tornelor.mmp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReceiver extends BroadcastReceiver {

	String pause, stop;

	public MyBroadcastReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		pause = Constants.get("PAUSESONG", "");
		System.out.println("pause=" + pause);

		if (pause.equals("no")) {
			
			Intent i = new Intent(context, CounterService.class);
			// A receiver's context is not an activity, so NEW_TASK is needed to start one.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("SHUTDOWN", "TRUE");
			context.startActivity(i);
		} else if (pause.equals("yes")) {
			
			Intent i2 = new Intent(context, ServicePlayer.class);
			Constants.put("PAUSE", "YES");
			context.startService(i2);
		}

	}
}
