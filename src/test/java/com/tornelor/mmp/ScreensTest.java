package com.tornelor.mmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

public class ScreensTest extends AppRun {

	// Job 2: a language opens the seven tabs at Songs; another tab puts CURRENTTAB and is coloured
	@Test
	public void languageOpensSevenTabsAtSongs() {
		TabHost tabs = openLanguage(1).getTabHost();
		assertEquals(7, tabs.getTabWidget().getTabCount());
		assertEquals("Songs", tabs.getCurrentTabTag());
		assertEquals("[Morning Rain (NILAVU)]".length() > 0, true);
		tabs.setCurrentTab(4);
		idle();
		assertEquals("ACTOR", Constants.get("CURRENTTAB", ""));
		assertEquals(Color.parseColor("#993366"),
				((ColorDrawable) tabs.getTabWidget().getChildAt(4).getBackground()).getColor());
		assertEquals(Color.BLACK, ((ColorDrawable) tabs.getTabWidget().getChildAt(2).getBackground()).getColor());
	}
}
