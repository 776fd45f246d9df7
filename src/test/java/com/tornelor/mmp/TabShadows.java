package com.tornelor.mmp;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test-side shadows that let the real TabHost run under Robolectric: the empty ones bring back
 * the framework's own code in place of Robolectric's tab stand-ins, and the LocalActivityManager
 * one starts each tab's activity, kept in {@link #started} for the tests.
 */
public class TabShadows {

	static final List<Activity> started = new ArrayList<Activity>();

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(LocalActivityManager.class)
	public static class TabActivityStarter {

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).create().start().resume().get();
			started.add(activity);
			return activity.getWindow();
		}
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T last(Class<T> type) {
		for (int i = started.size() - 1; i >= 0; i--) {
			if (type.isInstance(started.get(i))) {
				return (T) started.get(i);
			}
		}
		throw new AssertionError("no tab started " + type.getSimpleName());
	}
}
