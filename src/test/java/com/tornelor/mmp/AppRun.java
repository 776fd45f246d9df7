package com.tornelor.mmp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app under Robolectric against the stand-in server (stubs/start), the database laid
 * anew from the schema and the sample data before each test, and the app started at Splash.
 * AsyncTasks run their background part at once, so a test idles the main looper for the answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.RealTabActivity.class, TabShadows.RealTabHost.class,
		TabShadows.RealTabSpec.class, TabShadows.TabActivityStarter.class})
public abstract class AppRun {

	static final String SERVER = "http://www.mmp-server.example/MMP/sql.php";
	// the stand-in's host on a port where nothing answers: a request to it fails
	static final String NO_SERVER = "http://www.mmp-server.example:1/MMP/sql.php";

	@Before
	public void startApp() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		String sql = new String(Files.readAllBytes(Paths.get("src/main/sql/schema.sql")))
				+ new String(Files.readAllBytes(Paths.get("stubs/data.sql")));
		for (String statement : sql.replaceAll("(?m)^--.*$", "").split(";\\s*\n")) {
			if (!statement.trim().isEmpty()) {
				assertEquals(statement, "success", status(statement));
			}
		}
		TabShadows.started.clear();
		Robolectric.buildActivity(Splash.class).setup();
	}

	static JSONObject sql(String statement, String... values) throws Exception {
		return new JSONObject(Login.sendSql(SERVER, statement, values)).getJSONObject("ResponseStatus");
	}

	static String status(String statement, String... values) throws Exception {
		return sql(statement, values).getString("status");
	}

	static int count(String statement, String... values) throws Exception {
		return sql(statement, values).getInt("rows");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity that the app asked for last, asserted to be of the given type and started. */
	static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** MainPlayList, the given language tapped: MainActivity with its tabs. */
	static MainActivity openLanguage(int position) {
		MainPlayList languages = Robolectric.buildActivity(MainPlayList.class).setup().get();
		idle();
		tap(languages.listlanguages, position);
		return next(MainActivity.class);
	}

	static List<String> items(ListView list) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			items.add(String.valueOf(list.getAdapter().getItem(i)));
		}
		return items;
	}

	static void tap(ListView list, int position) {
		list.performItemClick(null, position, position);
		idle();
	}
}
