/*
 * Drives an admin's review of a change proposal. review() files a proposal through Editscreen
 * using ScreensTest's helpers, logs in as admin and opens that proposal. The tests then press the
 * accept and reject buttons and check the SONGS, UPDATES and LISTTYPES rows through the sql and
 * count helpers.
 */
package com.tornelor.mmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReviewTest extends AppRun {

	/** A proposal filed through Editscreen for Silver Moon, opened by the admin. */
	static OrignalUpdates review() {
		// Row 1 of the Songs tab is Silver Moon; the NEW singer Kavi and the album NILAVU DELUXE
		// become the proposal's changes.
		Editscreen edit = ScreensTest.changeInfo(1);
		ScreensTest.choose(edit, "NEW");
		edit.et_new.setText("Kavi");
		edit.Save.performClick();
		edit.AlbumET1.setText("NILAVU DELUXE");
		edit.Btnsave.performClick();
		idle();

		// These credentials lead to UpdatesTableList, where exactly one pending proposal is
		// expected.
		PlaylistTest.logIn(Robolectric.buildActivity(Login.class).setup().get(), "admin", "admin1");
		UpdatesTableList proposals = next(UpdatesTableList.class);
		assertEquals(1, items(proposals.listupdates).size());
		// Only the song name and the opening of its bracketed part are pinned by this prefix
		// check.
		assertTrue(items(proposals.listupdates).get(0).startsWith("Silver Moon (, "));
		tap(proposals.listupdates, 0);
		return next(OrignalUpdates.class);
	}

	// An admin reviews a proposal filed through Editscreen: accepts its album and a new singer, rejects the rest
	@Test
	public void adminAcceptsAndRejectsAProposal() throws Exception {
		OrignalUpdates review = review();
		assertEquals("NILAVU", review.etalbum.getText().toString());
		assertEquals("NILAVU DELUXE", review.etalbum1.getText().toString());
		assertEquals("KAVI", review.etsinger1.getText().toString());
		review.btnalbum_ok.performClick();
		idle();
		// Accepting the album writes it into SONGS row 2 and blanks the ALBUM field of that
		// proposal's UPDATES row.
		JSONObject song = sql("SELECT * FROM SONGS WHERE ID=2").getJSONObject("0");
		assertEquals("NILAVU DELUXE", song.getString("ALBUM"));
		assertEquals("", sql("SELECT * FROM UPDATES WHERE ID='2'").getJSONObject("0").getString("ALBUM"));
		review.btnsinge_ok.performClick();
		idle();
		assertEquals("KAVI", sql("SELECT * FROM SONGS WHERE ID=2").getJSONObject("0").getString("SINGER"));
		// The accepted singer is added to LISTTYPES exactly once, as a SINGER name.
		assertEquals(1, count("SELECT * FROM LISTTYPES WHERE NAME='KAVI' AND TYPE='SINGER'"));
		// No dialog raised during the two accepts may still be on screen.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}

		// Reject leaves UPDATES empty, and the next UpdatesTableList shows no rows.
		review.btnreject.performClick();
		idle();
		assertEquals(0, count("SELECT * FROM UPDATES"));
		assertEquals(0, items(next(UpdatesTableList.class).listupdates).size());
	}

	// An OK that gets no answer is not reported as done
	@Test
	public void unansweredOkIsNotReportedDone() throws Exception {
		OrignalUpdates review = review();
		// With url at NO_SERVER the accept gets no reply, so the failure toast shows, the success
		// toast does not, and the proposed ALBUM value stays in UPDATES.
		review.url = NO_SERVER;
		review.btnalbum_ok.performClick();
		idle();
		assertTrue(ShadowToast.showedToast("Data not edited"));
		assertFalse(ShadowToast.showedToast("Data edited Sucessfully"));
		assertEquals("NILAVU DELUXE", sql("SELECT * FROM UPDATES WHERE ID='2'").getJSONObject("0").getString("ALBUM"));
	}
}
