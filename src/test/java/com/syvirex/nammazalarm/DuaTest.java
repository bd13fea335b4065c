/*
 * Checks that the dua screen lists exactly the rows of the Dua table, in table order, and that its
 * "more" button opens a web page through a chooser. Each test builds DuaActivity through
 * Robolectric first, because building it is what puts duadb.db into the app's databases folder.
 * The second test checks that this copy still happens when the folder already exists.
 */
package com.syvirex.nammazalarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DuaTest {

	@Test
	public void listsEveryDuaOfTheBundledDatabaseAndOpensMore() {
		DuaActivity screen = Robolectric.buildActivity(DuaActivity.class).setup().get();
		ListView list = screen.duaListView;
		// The database is opened only after setup(), read-only, from the path the activity uses,
		// so the test sees the file the screen itself read.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(screen.getDatabasePath("duadb.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		android.database.Cursor rows = db.rawQuery("SELECT dua, dua_pronunciation, dua_meaning FROM Dua", null);
		assertEquals(6, rows.getCount());
		assertEquals(rows.getCount(), list.getAdapter().getCount());
		// i is the adapter position and moves in step with the cursor, so the rows must match in
		// query order as well as in content.
		for (int i = 0; rows.moveToNext(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(rows.getString(0), PrayerTimesTest.text(row, R.id.TextView01));
			assertEquals(rows.getString(1), PrayerTimesTest.text(row, R.id.TextView02));
			assertEquals(rows.getString(2), PrayerTimesTest.text(row, R.id.TextView03));
		}
		rows.close();
		db.close();
		// Row 0's second text view holds the pronunciation column, so the first table row is
		// pinned too, not only matched against the query.
		assertEquals("Bismillah", PrayerTimesTest.text(list.getAdapter().getView(0, null, list), R.id.TextView02));

		screen.moreDuaButton.performClick();
		// The click starts a chooser, so the real VIEW intent is the one wrapped inside it under
		// EXTRA_INTENT.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		Intent browse = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://www.duaportal.example/dua.php", browse.getDataString());
	}

	@Test
	public void aDatabasesFolderAlreadyThereStillGetsTheCopy() {
		// The folder is created before the activity is built, so this checks that an existing
		// databases directory does not stop the copy: the list still shows all 6 rows.
		new File(Phone.app().getApplicationInfo().dataDir, "databases").mkdirs();
		DuaActivity screen = Robolectric.buildActivity(DuaActivity.class).setup().get();
		assertEquals(6, screen.duaListView.getAdapter().getCount());
	}
}
