/*
 * Runs the app's startup database repair under Robolectric and checks the results through the
 * app's own adapters. Each test calls startUp, which invokes the four RepairDB steps in a fixed
 * order. The second and third tests then damage or seed the stored files and run startUp again.
 * This exercises the repair both on an empty data directory and on one it has already filled.
 * Cursors are counted through rows, which also closes them.
 */
package bramevel.parenting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/** The startup repair, run as splash runs it, on a fresh install and on damaged databases. */
@RunWith(RobolectricTestRunner.class)
public class RepairDBTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	private void startUp() {
		// A new RepairDB is built on each call, so a test can run the whole sequence twice and
		// model a second launch over the files the first one left.
		RepairDB repair = new RepairDB(ctx);
		repair.RepairLoginDB();
		repair.TransferProfileDB();
		repair.CreateDB();
		repair.RepairALLDB();
	}

	/**
	 * Counts and closes the cursor in one step, so assertions can add the counts of several
	 * queries without leaving cursors open.
	 */
	private static int rows(Cursor c) {
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void freshInstallEndsWithEveryDatabaseReadable() {
		startUp();
		// All fifteen files must exist after a single startup. The adapter checks that follow then
		// show that each store opens and has its tables.
		for (String name : new String[] { "login.db", "new_login.db", "pedi.db", "my_profile.db",
				"profile_image.db", "discond.db", "medical_calc.db", "parent_art.db", "poll.db",
				"promo.db", "query_category_oct18.db", "Country.db", "NewUpdateDBTracker.db",
				"appvesrsion.db", "notify.db" }) {
			assertTrue(name, ctx.getDatabasePath(name).exists());
		}
		LoginDBAdapter login = new LoginDBAdapter(ctx).Open();
		assertEquals(0, rows(login.fetchalllogin()));
		login.close();
		NewLoginDBAdapter newLogin = new NewLoginDBAdapter(ctx).Open();
		assertEquals(0, rows(newLogin.fetchallLoginDetails()) + rows(newLogin.fetchallSkipDetails())
				+ rows(newLogin.fetchallSettingsDetails()));
		newLogin.close();
		ProfileDBAdapter profile = new ProfileDBAdapter(ctx).Open();
		// The profile table starts empty, so its shape is checked instead: the query must expose
		// 22 columns.
		assertEquals(22, profile.fetchallProfileDetails().getColumnCount());
		profile.close();
		ProfileImageDBAdapter image = new ProfileImageDBAdapter(ctx).Open();
		assertEquals(0, rows(image.fetchallProfileDetails()));
		image.close();
		QueryCatDBAdapter cats = new QueryCatDBAdapter(ctx).Open();
		assertEquals(0, rows(cats.fetchAllCategories()) + rows(cats.fetchAllFAQCategories()));
		cats.close();
		SimpleDBAdapter countries = new SimpleDBAdapter(ctx).Open();
		// The country list must arrive filled, not just created; more than 20 rows shows that.
		assertTrue(rows(countries.fetchallCountries()) > 20);
		countries.close();
		ParentingDBAdapter parent = new ParentingDBAdapter(ctx).Open();
		assertEquals(0, rows(parent.fetchAllReports()));
		parent.close();
		PromoDBAdapter promo = new PromoDBAdapter(ctx).Open();
		assertEquals(0, rows(promo.fetchAllPromos()));
		promo.close();
		AppVersionDBAdapter versions = new AppVersionDBAdapter(ctx).Open();
		// The version store is expected to start with three rows, unlike the stores above that
		// start empty.
		assertEquals(3, rows(versions.fetchAllRecords()));
		versions.close();
		NotificationsInAppDBAdapter noti = new NotificationsInAppDBAdapter(ctx).Open();
		assertEquals(0, rows(noti.fetchAllNotifications()));
		noti.close();
		// RepairALLDB seeds the update tracker's one row
		UpdateDBAdapter update = new UpdateDBAdapter(ctx).Open();
		Cursor c = update.fetchAllNotes();
		assertTrue(c.moveToFirst());
		assertEquals("-", c.getString(c.getColumnIndex("Last_sync_Date")));
		assertEquals("4134", c.getString(c.getColumnIndex("InterTriggerID")));
		c.close();
		update.close();
	}

	@Test
	public void damagedDatabasesAreRebuilt() throws Exception {
		startUp();
		// one file overwritten with junk, one database missing its table
		FileOutputStream junk = new FileOutputStream(ctx.getDatabasePath("medical_calc.db"));
		junk.write("not a database, not a database, not a database".getBytes());
		junk.close();
		// Dropping the table through a raw connection leaves a valid file that lacks its table,
		// the second damage case.
		SQLiteDatabase poll = ctx.openOrCreateDatabase("poll.db", 0, null);
		poll.execSQL("DROP TABLE poll_submit");
		poll.close();
		// The second startup must handle both cases. Afterwards the growth lookup finds one row,
		// so the medical data is back, and the poll table exists again, empty.
		startUp();
		MedicalCalcDBAdapter medical = new MedicalCalcDBAdapter(ctx).Open();
		assertEquals(1, rows(medical.fetchgrowth1("HT", "240.0", "m")));
		medical.close();
		PollDBAdapter polls = new PollDBAdapter(ctx).Open();
		assertEquals(0, rows(polls.fetchAllRecords()));
		polls.close();
	}

	@Test
	public void oldProfileIsMovedIntoTheCurrentStore() {
		startUp();
		// The row goes straight into the older my_profile.db store through raw SQL, bypassing the
		// adapters.
		SQLiteDatabase old = ctx.openOrCreateDatabase("my_profile.db", 0, null);
		old.execSQL("INSERT INTO Table_Profile (profile_id, username, email, parent) VALUES (?, ?, ?, ?)",
				new Object[] { "7", "Asha", "a@x.example", "True" });
		old.close();
		// This second startup runs TransferProfileDB with that old row present.
		startUp();
		ProfileDBAdapter profile = new ProfileDBAdapter(ctx).Open();
		Cursor c = profile.fetchallProfileDetails();
		assertEquals(1, c.getCount());
		assertEquals("a@x.example", c.getString(c.getColumnIndex("email")));
		assertEquals("True", c.getString(c.getColumnIndex("parent")));
		c.close();
		profile.close();
		// The previous-profile adapter must then report no rows, so the row was moved, not copied.
		ProfilePreviousDBAdapter previous = new ProfilePreviousDBAdapter(ctx).Open();
		assertEquals(0, rows(previous.fetchallProfileDetails()));
		previous.close();
	}
}
