package bramevel.parenting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

/** Content updates: the whole update (SyncActivity) and the Diseases & Conditions section's own. */
public class SyncTest extends AppTest {

	/** Waits (up to 20 s) until the latest dialog says the given message. */
	private AlertDialog dialogSaying(int message) throws InterruptedException {
		// Runs up to 200 rounds of 100 ms real sleep plus 100 ms of looper time. Unlike the waits
		// in the other tests, it does not require the dialog to be showing.
		for (int i = 0; i < 200; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			if (d != null && app.getString(message).equals(String.valueOf(shadowOf(d).getMessage()))) return d;
		}
		throw new AssertionError("no dialog: " + app.getString(message));
	}

	private static List<String> column(Cursor c, String name) {
		List<String> out = new ArrayList<>();
		// Rewinds before reading, so every row is collected whatever position the cursor was left
		// at; the cursor is closed afterwards.
		c.moveToPosition(-1);
		while (c.moveToNext()) out.add(c.getString(c.getColumnIndex(name)));
		c.close();
		return out;
	}

	private String updateRow(String column) {
		UpdateDBAdapter update = new UpdateDBAdapter(app).Open();
		// Returns the named column from the tracker's first row.
		String value = column(update.fetchAllNotes(), column).get(0);
		update.close();
		return value;
	}

	@Test
	public void contentUpdateInstallsSixStagesThenSavesAndRebuildsSearch() throws Exception {
		install();
		DiseaseConditionDBAdapter disease = new DiseaseConditionDBAdapter(app).Open();
		// Old content the update must act on: category 9, article 7 to be renamed, and article 8
		// to be removed.
		disease.insertCategory("9", "Old category", "1");
		disease.insertArticle("1", "7", "old title");
		disease.insertArticle("1", "8", "Withdrawn");
		disease.close();
		UpdateDBAdapter update = new UpdateDBAdapter(app).Open();
		// Sets the tracker's disease trigger to 40 and last sync to "-", the value shown before
		// any update.
		update.updateNote("1", "-", "1938", "290", "4134", "40", "0", "252", "0");
		update.close();
		startServer();
		StandInServer.add("disease_subcategories", "Subcatid", "1", "SubcatTitle", "Infections", "Status", "1");
		StandInServer.add("disease_subcategories", "Subcatid", "2", "SubcatTitle", "Skin", "Status", "1");
		StandInServer.add("doctor_categories", "Catid", "1", "Catname", "Neonatology");
		StandInServer.add("parent_categories", "Catid", "11", "Catname", "Feeding");
		StandInServer.add("faq_categories", "Catid", "21", "Catname", "Vaccination");
		// Articles arrive as trigger-numbered actions. With 40 stored, trigger 40 is not applied;
		// 41 inserts NEW rash, 42 renames article 7 and 43 deletes article 8.
		StandInServer.add("disease_articles", "TriggerID", "40", "TableAction", "insert", "Subcatid", "1", "Artid", "5", "ArticleTitle", "Already had");
		StandInServer.add("disease_articles", "TriggerID", "41", "TableAction", "insert", "Subcatid", "2", "Artid", "9", "ArticleTitle", "NEW rash");
		StandInServer.add("disease_articles", "TriggerID", "42", "TableAction", "update", "Subcatid", "1", "Artid", "7", "ArticleTitle", "Fresh title");
		StandInServer.add("disease_articles", "TriggerID", "43", "TableAction", "delete", "Subcatid", "1", "Artid", "8", "ArticleTitle", "");
		StandInServer.add("parent_reports", "Reportid", "501", "ArticleTypeid", "1", "Title", "Diet in diarrhoea");
		StandInServer.add("parent_reports", "Reportid", "502", "ArticleTypeid", "2", "Title", "Yoga for children");

		SyncActivity sync = open(SyncActivity.class);
		TextView last = sync.findViewById(R.id.lastsynctime);
		assertEquals(app.getString(R.string.Last_Updated_Not_Updated), last.getText().toString());
		sync.findViewById(R.id.btnsync).performClick();
		AlertDialog done = dialogSaying(R.string.Update_process_succesfully_completed);

		// The first article request posts tid 40, the stored trigger, and the same page is also
		// requested by GET with a query string.
		assertEquals("40", StandInServer.posted("Diseases_Condition_Article.aspx").get(0).get("tid"));
		assertTrue(requested("GET https://www.content-updates.example/android_apps/app_update/Diseases_Condition_Article.aspx?"));
		disease = new DiseaseConditionDBAdapter(app).Open();
		// The category list is replaced, so category 9 is gone. The articles left are the renamed
		// one and the inserted one.
		assertEquals(List.of("Infections", "Skin"), column(disease.fetchAllCategories(), "subcat_title"));
		assertEquals(List.of("Fresh title", "NEW rash"), column(disease.fetchAllArticles(), "article_title"));
		disease.close();
		QueryCatDBAdapter cats = new QueryCatDBAdapter(app).Open();
		assertEquals(List.of("Neonatology"), column(cats.fetchAllCategories(), "catname"));
		assertEquals(List.of("Feeding"), column(cats.fetchAllParentCategories(), "catname"));
		assertEquals(List.of("Vaccination"), column(cats.fetchAllFAQCategories(), "catname"));
		cats.close();
		ParentingDBAdapter reports = new ParentingDBAdapter(app).Open();
		assertEquals(List.of("501", "502"), column(reports.fetchAllReports(), "report_id"));
		reports.close();

		// The disease trigger advances to 43, the highest one applied. The drug trigger stays at
		// 1938 because no drug records were served.
		assertEquals("43", updateRow("DiseaseTriggerID"));
		assertEquals("1938", updateRow("DrugTriggerID"));
		String date = updateRow("Last_sync_Date");
		assertFalse(date.equals("-"));
		assertEquals(app.getString(R.string.Last_Updated) + date, last.getText().toString());
		List<String> search = new ArrayList<>();
		// The search list is rebuilt with title-cased titles, so NEW rash becomes New Rash. Types
		// follow the source: D for articles, DD for type-1 reports, A for type-2 reports and Ca
		// for the calculator.
		for (SearchAppObject o : app.Analyticarraylist) search.add(o.getSrchType() + ":" + o.getTitle());
		assertTrue(search.toString(), search.containsAll(List.of("D:New Rash", "D:Fresh Title", "DD:Diet In Diarrhoea",
				"A:Yoga For Children", "Ca:Height Calculator")));

		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent home = started();
		assertEquals(HomeFragment.class.getName(), home.getComponent().getClassName());
		// Confirming the dialog returns home with CLEAR_TOP set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void contentUpdateWithTheServerUnreachableSaysSoAndKeepsTheContent() throws Exception {
		install();
		DiseaseConditionDBAdapter disease = new DiseaseConditionDBAdapter(app).Open();
		disease.insertCategory("9", "Kept category", "1");
		disease.insertArticle("9", "7", "Kept");
		disease.close();
		startServer();
		StandInServer.stop();

		open(SyncActivity.class).findViewById(R.id.btnsync).performClick();
		// Settles up to 100 times until a toast appears, since the failure is reported
		// asynchronously.
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) settle();
		assertEquals(app.getString(R.string.Update_prc_failed_due_connectivity), ShadowToast.getTextOfLatestToast());
		disease = new DiseaseConditionDBAdapter(app).Open();
		// The failed update leaves the stored categories and the "-" last-sync value untouched.
		assertEquals(List.of("Kept category"), column(disease.fetchAllCategories(), "subcat_title"));
		disease.close();
		assertEquals("-", updateRow("Last_sync_Date"));
	}

	private int syncIcon(DiseaseConditionTabStripFragment screen) {
		// A menu holding only the sync item, prepared by the screen, reveals which icon it chose;
		// the method returns that icon's resource id.
		Menu menu = new RoboMenu(screen);
		menu.add(0, R.id.action_sync, 0, "Update");
		screen.onPrepareOptionsMenu(menu);
		return shadowOf(menu.findItem(R.id.action_sync).getIcon()).getCreatedFromResId();
	}

	@Test
	public void sectionUpdateInstallsEveryCategoryAndClearsTheNewVersionIcon() throws Exception {
		install();
		AppVersionDBAdapter versions = new AppVersionDBAdapter(app).Open();
		versions.updateRecordByAppName("DC", "2"); // as the version fetch leaves the shipped row
		versions.close();
		startServer();
		// 70 categories: a stage used to end once its rounded progress reached 99, before the last rows
		for (int i = 1; i <= 70; i++)
			StandInServer.add("disease_subcategories", "Subcatid", "" + i, "SubcatTitle", "Category " + i, "Status", "1");
		StandInServer.add("disease_articles", "TriggerID", "5", "TableAction", "insert", "Subcatid", "1", "Artid", "31", "ArticleTitle", "Croup");
		StandInServer.add("disease_articles", "TriggerID", "6", "TableAction", "insert", "Subcatid", "70", "Artid", "32", "ArticleTitle", "Mumps");

		DiseaseConditionTabStripFragment screen = open(DiseaseConditionTabStripFragment.class);
		// Before the update, the sync icon is the exclaim variant.
		assertEquals(R.drawable.ic_action_refresh_exclaim, syncIcon(screen));
		// Choosing sync shows a warning first; its positive button starts the section update.
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_sync));
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		dialogSaying(R.string.diseases_condition_section_update_succesfully);

		DiseaseConditionDBAdapter disease = new DiseaseConditionDBAdapter(app).Open();
		// the categories that have articles
		assertEquals(List.of("Category 1", "Category 70"), column(disease.fetchAllCategories(), "subcat_title"));
		// Category 70's article arrives too, so the stage ran through to its last rows.
		assertEquals(List.of("Mumps"), column(disease.fetchArticleByCatID("70"), "article_title"));
		disease.close();
		// The tracker takes the highest trigger, 6, and the icon returns to the plain refresh one.
		assertEquals("6", updateRow("DiseaseTriggerID"));
		assertEquals(R.drawable.ic_action_refresh, syncIcon(screen));
	}
}
