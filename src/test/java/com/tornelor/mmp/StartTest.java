/*
 * Checks that Splash's open button leads to MainPlayList listing TAMIL, HINDI and TELUGU in that
 * order.
 */
package com.tornelor.mmp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppRun {

	// Splash's arrow opens MainPlayList, which lists the server's languages
	@Test
	public void arrowListsTheLanguages() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		splash.open.performClick();
		MainPlayList main = next(MainPlayList.class);
		assertEquals("[TAMIL, HINDI, TELUGU]", items(main.listlanguages).toString());
	}
}
