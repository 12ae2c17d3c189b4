/*
 * Follows a first launch from splash through StartupScreen's skip into the trial. It checks that
 * splash honours the stored trial end, then forces that end into the past. A second test opens a
 * section from the home drawer. Screens are opened one at a time from the class each step started.
 */
package bramevel.parenting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.text.SimpleDateFormat;

/** The app starts, a first-time user skips into the trial window, and home leads to the sections. */
public class StartTest extends AppTest {

	private String startedClass() {
		Intent next = started();
		// Returns null when nothing was started, so the assertion fails with a message instead of
		// throwing a NullPointerException.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void freshInstallSkipsIntoTrialThenReturnsToStartupWhenItEnds() throws Exception {
		open(splash.class);
		assertEquals(StartupScreen.class.getName(), startedClass());

		StartupScreen startup = open(StartupScreen.class);
		View skip = startup.findViewById(R.id.btnSkip);
		assertEquals(View.VISIBLE, skip.getVisibility());
		skip.performClick();
		assertEquals(HomeFragment.class.getName(), startedClass());

		// The window runs seven days from the skip; splash honours it.
		NewLoginDBAdapter db = new NewLoginDBAdapter(app);
		db.Open();
		Cursor c = db.fetchallSkipDetails();
		long till = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(c.getString(c.getColumnIndex("Till_Date"))).getTime();
		c.close();
		db.close();
		// Converts milliseconds to whole days, truncating. A seven-day window read moments after
		// the skip is just under 7 days and gives 6, so both 6 and 7 pass.
		long days = (till - System.currentTimeMillis()) / 3600000L / 24;
		assertTrue("window of 7 days, got " + days, days >= 6 && days <= 7);
		open(splash.class);
		assertEquals(HomeFragment.class.getName(), startedClass());

		// The window ends: splash sends the user back, and the skip is not offered again.
		SQLiteDatabase raw = SQLiteDatabase.openDatabase(app.getDatabasePath("new_login.db").getPath(), null, 0);
		ContentValues past = new ContentValues();
		past.put("Till_Date", "2000/01/01 00:00:00");
		raw.update("Table_Skip", past, null, null);
		raw.close();
		open(splash.class);
		assertEquals(StartupScreen.class.getName(), startedClass());
		startup = open(StartupScreen.class);
		// Once the trial has ended, the skip is hidden and the trial-ended notice is shown,
		// leaving login as the way on.
		assertEquals(View.GONE, startup.findViewById(R.id.btnSkip).getVisibility());
		assertEquals(View.VISIBLE, startup.findViewById(R.id.txtTrialEnded).getVisibility());
		startup.findViewById(R.id.btnLogin).performClick();
		assertEquals(login.class.getName(), startedClass());
	}

	@Test
	public void homeDrawerRowOpensItsSection() {
		install();
		HomeFragment home = open(HomeFragment.class);
		ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
		// Clicks drawer position 2 (id 2), which must open MediHome.
		drawer.performItemClick(null, 2, 2);
		assertEquals(MediHome.class.getName(), startedClass());
	}
}
