package bramevel.parenting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTable;
import org.htmlunit.html.HtmlTableRow;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

/** The reading sections: diseases, vaccination, remedies, diet, diagnostic aid and the search hits. */
public class ReadingTest extends AppTest {

	/**
	 * Runs before every test, so each test does its seeding only after the install step and with
	 * the server already started.
	 */
	@Before
	public void setUp() throws Exception {
		install();
		startServer();
	}

	// ---- helpers -------------------------------------------------------------------------------

	private void article(String catid, String artid, String title) {
		// Open() returns the adapter itself, so every helper call opens its own connection, writes
		// one row and closes it again.
		DiseaseConditionDBAdapter db = new DiseaseConditionDBAdapter(app).Open();
		db.insertArticle(catid, artid, title);
		db.close();
	}

	private void category(String catid, String title) {
		DiseaseConditionDBAdapter db = new DiseaseConditionDBAdapter(app).Open();
		// The third argument is passed as "1" for every category these tests create.
		db.insertCategory(catid, title, "1");
		db.close();
	}

	private void report(String id, String type, String title) {
		ParentingDBAdapter db = new ParentingDBAdapter(app).Open();
		db.insertReport(id, type, title);
		db.close();
	}

	/** An article on the server (disease articles, or parent reports for a type). */
	private static void served(String artid, String title, String text, String type) {
		// With no type, the row goes to disease_articles, and the same text fills both Symptoms
		// and Text, so the diagnostic-aid test matches against that text. With a type, it becomes
		// a parent_reports row keyed by Reportid with that ArticleTypeid.
		if (type == null) StandInServer.add("disease_articles", "TriggerID", artid, "TableAction", "insert", "Artid", artid,
				"ArticleTitle", title, "Symptoms", text, "Text", text);
		else StandInServer.add("parent_reports", "Reportid", artid, "ArticleTypeid", type, "Title", title, "Text", text);
	}

	private void offline() {
		// With no active network info, the screens treat the device as offline; the tests then
		// expect no started intent and the Connectivity_unavailable toast.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private void fontSize(String size) {
		// commit() writes synchronously, so a screen opened or a click made right after already
		// reads this size; it shows up in the page URLs as fntsize=<size>.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("fntsize", size).commit();
	}

	/** Taps the list row at pos as a finger would, through the list's own click listener. */
	private void tap(ListView list, int pos) {
		// getChildAt counts only the rows on screen, so the adapter position is shifted by the
		// first visible one. For example, with position 3 at the top, pos 5 is child 2.
		View row = list.getChildAt(pos - list.getFirstVisiblePosition());
		// Calls the list's OnItemClickListener with the row view, position and adapter id, just as
		// a real touch does; settle() then lets the resulting work finish before the test checks
		// for a started intent.
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		settle();
	}

	private static String title(ListView list, int pos) {
		// Uses the same visible-row offset as tap() and reads the row's R.id.title text.
		return ((TextView) list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(R.id.title)).getText().toString();
	}

	/** The reminder page's due dates, in a browser, once the date of birth is entered. */
	private static List<String> dueDates(String url, String dob) throws IOException {
		// WebClient is AutoCloseable, so the browser and its windows close even when an assertion
		// or lookup throws.
		try (WebClient browser = new WebClient()) {
			HtmlPage reminder = browser.getPage(url.replace("file:///android_asset/", new File("src/main/assets/").toURI().toString()));
			HtmlInput field = reminder.getHtmlElementById("dob");
			field.setValue(dob);
			// The schedule is read only after a change event is fired on the dob field, so the
			// page's own script has run on the new date.
			field.fireEvent("change");
			List<String> due = new ArrayList<>();
			// Every table row is read, header included, which is why entry 0 is "Age: Due on";
			// each entry joins cell 0 and cell 2 with ": ".
			for (HtmlTableRow row : ((HtmlTable) reminder.getHtmlElementById("schedule")).getRows())
				due.add(row.getCell(0).asNormalizedText() + ": " + row.getCell(2).asNormalizedText());
			return due;
		}
	}

	private static ViewGroup tabs(Activity screen) {
		// The first child of the tab strip holds one view per tab, so getChildAt(i) on the result
		// is the i-th tab that the tests click or inspect.
		return (ViewGroup) ((ViewGroup) screen.findViewById(R.id.tabs)).getChildAt(0);
	}

	private void assertOpens(Class<?> screen, Intent next) {
		// Requires a started intent with an explicit component; a null intent fails here with an
		// exception rather than an assertion message.
		assertEquals(screen.getName(), next.getComponent().getClassName());
	}

	// ---- Diseases & Conditions -----------------------------------------------------------------

	@Test
	public void diseasesAtoZListAndSpecialityTab() {
		category("5", "Cardiology");
		// Neurology has no articles, so the speciality tab below lists Cardiology alone.
		category("7", "Neurology"); // no articles: not listed
		for (char c = 'A'; c <= 'Z'; c++) {
			article("5", "1" + c, c + "disease one");
			article("5", "2" + c, c + "disease two");
		}
		article("10", "900", "Polio vaccine"); // sub-category 10 is the vaccination list, not here
		DiseaseConditionTabStripFragment hub = open(DiseaseConditionTabStripFragment.class);

		assertEquals(app.getString(R.string.Search_by_A_Z), ((TextView) tabs(hub).getChildAt(0)).getText().toString());
		assertTrue(tabs(hub).getChildAt(0).isSelected());
		ListView az = hub.findViewById(R.id.art_list);
		// 26 letters times two articles gives 52; the Polio article in sub-category 10 is left
		// out.
		assertEquals(52, az.getAdapter().getCount());
		assertEquals("Adisease one", title(az, 0));


		// The second tab turns the pager to the specialities that have articles.
		tabs(hub).getChildAt(1).performClick();
		settle();
		// Clicking tab 1 must also move the pager to page 1, not only mark the tab as selected.
		assertEquals(1, ((ViewPager) hub.findViewById(R.id.pager)).getCurrentItem());
		assertTrue(tabs(hub).getChildAt(1).isSelected());
		ListView cats = hub.findViewById(R.id.cat_list);
		assertEquals(1, cats.getAdapter().getCount());
		assertEquals("Cardiology", title(cats, 0));
		tap(cats, 0);
		Intent next = started();
		assertOpens(DiseaseConditionArtNames.class, next);
		assertEquals("5", next.getStringExtra("catid"));
		assertEquals("Cardiology", next.getStringExtra("catname"));
	}

	@Test
	public void specialityArticlesOpenTheArticlePageAtTheChosenFontSize() throws Exception {
		article("5", "77", "Murmur");
		article("5", "76", "Arrhythmia");
		served("77", "Murmur", "A murmur is an extra heart sound.", null);
		served("76", "Arrhythmia", "An irregular heartbeat.", null);
		// Migraine is in category 6, so the Cardiology list counts only the two category-5
		// articles.
		article("6", "78", "Migraine");
		fontSize("X");
		DiseaseConditionArtNames list = open(DiseaseConditionArtNames.class,
				new Intent().putExtra("catid", "5").putExtra("catname", "Cardiology"));
		ListView arts = list.findViewById(R.id.art_list);
		assertEquals(2, arts.getAdapter().getCount());
		// Murmur was inserted first but sits at position 1, behind Arrhythmia, which is consistent
		// with the list being in title order.
		tap(arts, 1);
		Intent next = started();
		assertOpens(DiseaseConditionDetails.class, next);
		assertEquals("77", next.getStringExtra("artid"));
		assertEquals("Murmur", next.getStringExtra("artname"));

		DiseaseConditionDetails details = open(DiseaseConditionDetails.class, next);
		// The "X" size stored above is passed through as fntsize=X, and the served page renders it
		// as font-size:22px.
		assertTrue(page(details), page(details).endsWith("/DisCon_Article.aspx?artid=77&fntsize=X"));
		assertEquals("Murmur", details.getSupportActionBar().getTitle().toString());
		String html = served(details);
		assertTrue(html, html.contains("font-size:22px") && html.contains("<h1>Murmur</h1><p>A murmur is an extra heart sound.</p>"));

		tap(arts, 0);
		assertTrue(served(open(DiseaseConditionDetails.class, started())).contains("<h1>Arrhythmia</h1><p>An irregular heartbeat.</p>"));
		// putExtra changes next in place; artid 999 has no server row, so the page shows the
		// not-found text.
		html = served(open(DiseaseConditionDetails.class, next.putExtra("artid", "999")));
		assertTrue(html, html.contains("This article was not found.") && !html.contains("Murmur"));
	}

	@Test
	public void aToZArticleOpensItsPageAndOfflineSaysSo() throws Exception {
		article("5", "301", "Dengue");
		served("301", "Dengue", "Dengue spreads through mosquito bites.", null);
		fontSize("S");
		DiseaseConditionTabStripFragment hub = open(DiseaseConditionTabStripFragment.class);
		ListView az = hub.findViewById(R.id.art_list);
		tap(az, 0);
		Intent next = started();
		assertOpens(DiseaseConditionA_Z_Details.class, next);
		assertEquals("301", next.getStringExtra("artid"));
		// frmsection "1" marks an article opened from Diseases & Conditions; the vaccination list
		// sends "2" to the same details screen.
		assertEquals("1", next.getStringExtra("frmsection"));
		DiseaseConditionA_Z_Details details = open(DiseaseConditionA_Z_Details.class, next);
		assertEquals("https://www.childhealth.example/android_apps/childhealth/App_Articles/DisCon_Article.aspx?artid=301&fntsize=S",
				page(details));
		assertTrue(served(details).contains("Dengue spreads through mosquito bites."));

		offline();
		tap(az, 0);
		// Offline, the tap starts nothing and shows a toast instead.
		assertNull(started());
		assertEquals(app.getString(R.string.Connectivity_unavailable), ShadowToast.getTextOfLatestToast());
	}

	// ---- Vaccination Center --------------------------------------------------------------------

	@Test
	public void vaccinationReminderPageAndImmunizationArticles() throws Exception {
		article("10", "88", "Polio vaccine");
		served("88", "Polio vaccine", "Polio drops are given at birth.", null);
		article("10", "89", "Measles vaccine");
		article("5", "77", "Murmur");
		VaccinationTabStripFragment hub = open(VaccinationTabStripFragment.class);
		assertEquals("file:///android_asset/vac_reminder.html", page(hub));
		// Row 0 is the header. Due dates count from the birth date: 6 weeks is 42 days, so 31 Jan
		// plus 28 days reaches 28 Feb and 14 more reach 14 Mar 2025.
		List<String> due = dueDates(page(hub), "2025-01-31");
		assertEquals("Age: Due on", due.get(0));
		assertEquals("At birth: Jan 31, 2025", due.get(1));
		assertEquals("6 weeks: Mar 14, 2025", due.get(2));
		assertEquals("6 months: Jul 31, 2025", due.get(5));
		assertEquals("10 to 12 years: Jan 31, 2035", due.get(11));
		due = dueDates(page(hub), "2024-06-15");
		// 14 weeks is 98 days: from 15 Jun, 15 days reach 30 Jun, July and August add 62, and 21
		// more reach 21 Sep 2024.
		assertEquals("14 weeks: Sep 21, 2024", due.get(4));
		assertEquals("16 to 18 months: Oct 15, 2025", due.get(9));
		// With an empty date, the due cell stays empty, so only the age and the separator remain.
		assertEquals("9 months: ", dueDates(page(hub), "").get(6));

		tabs(hub).getChildAt(1).performClick();
		settle();
		ListView arts = hub.findViewById(R.id.art_list);
		assertEquals(2, arts.getAdapter().getCount());
		// Only category-10 articles appear; Measles sorts ahead of Polio, so Polio is at position
		// 1.
		assertEquals("Polio vaccine", title(arts, 1));
		tap(arts, 1);
		Intent next = started();
		assertOpens(DiseaseConditionA_Z_Details.class, next);
		assertEquals("88", next.getStringExtra("artid"));
		assertEquals("2", next.getStringExtra("frmsection"));

		// The vaccination article page: its URL, and the drawer marks the Vaccination Center row.
		DiseaseConditionA_Z_Details details = open(DiseaseConditionA_Z_Details.class, next);
		// This test stores no font size, so the URL carries L.
		assertTrue(page(details), page(details).endsWith("/DisCon_Article.aspx?artid=88&fntsize=L"));
		assertTrue(served(details).contains("Polio drops are given at birth."));
		((DrawerLayout) details.findViewById(R.id.drawer_layout)).openDrawer(details.mDrawerList, false);
		settle();
		// Row 6 of the drawer is checked because the page was opened with frmsection "2".
		assertEquals(6, details.mDrawerList.getCheckedItemPosition());
	}

	// ---- Alternative Medicines, Homemade Remedies, Diet and Diseases ---------------------------

	@Test
	public void alternativeMedicinesAndHomeRemediesOpenTheirArticles() throws Exception {
		served("21", "Aloe", "Aloe gel soothes minor burns.", "2");
		served("31", "Honey", "Honey eases a cough.", "3");
		report("21", "2", "Aloe");
		report("31", "3", "Honey");
		report("32", "3", "Ginger");
		report("11", "1", "Anaemia diet");
		AlterMedicineTabStripFragment hub = open(AlterMedicineTabStripFragment.class);
		assertEquals(app.getString(R.string.Homemade_Remedies), ((TextView) tabs(hub).getChildAt(1)).getText().toString());
		ListView alt = hub.findViewById(R.id.art_list);
		// Only type-2 reports fill the first tab; types 3 and 1 belong to the other lists.
		assertEquals(1, alt.getAdapter().getCount());
		tap(alt, 0);
		Intent next = started();
		assertOpens(Parent_Art_Details.class, next);
		assertEquals("21", next.getStringExtra("artid"));
		// Both type-2 and type-3 reports open with frmsection "2".
		assertEquals("2", next.getStringExtra("frmsection"));
		Parent_Art_Details details = open(Parent_Art_Details.class, next);
		assertTrue(page(details), page(details).endsWith("/Parent_Article.aspx?reportid=21&fntsize=L"));
		assertTrue(served(details).contains("<h1>Aloe</h1><p>Aloe gel soothes minor burns.</p>"));

		tabs(hub).getChildAt(1).performClick();
		settle();
		// Both pager pages use the id art_list, so a search over the whole hub would reach the
		// first page's list; the second page's view is searched instead.
		ListView home = (ListView) ((ViewPager) hub.findViewById(R.id.pager)).getChildAt(1).findViewById(R.id.art_list);
		assertEquals(2, home.getAdapter().getCount());
		// Ginger comes before Honey, so tapping position 1 opens report 31.
		assertEquals("Ginger", title(home, 0));
		tap(home, 1);
		next = started();
		assertOpens(Parent_Art_Details.class, next);
		assertEquals("31", next.getStringExtra("artid"));
		assertEquals("2", next.getStringExtra("frmsection"));
		assertTrue(served(open(Parent_Art_Details.class, next)).contains("<h1>Honey</h1><p>Honey eases a cough.</p>"));
	}

	@Test
	public void dietAndDiseasesListsTypeOneReportsAndOpensThemAsDiet() throws Exception {
		served("13", "Fever food", "Give plenty of fluids.\nOffer light meals.", "1");
		report("11", "1", "Anaemia diet");
		report("12", "2", "Aloe");
		report("13", "1", "Fever food");
		fontSize("M");
		DietAndDiseases diet = open(DietAndDiseases.class);
		ListView list = diet.findViewById(R.id.art_list);
		// Only the two type-1 reports are listed; the type-2 Aloe row is not.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Fever food", title(list, 1));
		tap(list, 1);
		Intent next = started();
		assertOpens(Parent_Art_Details.class, next);
		assertEquals("13", next.getStringExtra("artid"));
		assertEquals("1", next.getStringExtra("frmsection"));
		Parent_Art_Details details = open(Parent_Art_Details.class, next);
		assertTrue(page(details), page(details).endsWith("/Parent_Article.aspx?reportid=13&fntsize=M"));
		// Each line of the served text becomes its own paragraph, and size M renders as 16px.
		assertTrue(served(details).contains("font-size:16px\"><h1>Fever food</h1><p>Give plenty of fluids.</p><p>Offer light meals.</p>"));
		assertTrue(served(open(Parent_Art_Details.class, next.putExtra("artid", "14"))).contains("This article was not found."));

		offline();
		// Row 0 is Anaemia diet; offline, it opens nothing and shows the connectivity toast.
		tap(list, 0);
		assertNull(started());
		assertEquals(app.getString(R.string.Connectivity_unavailable), ShadowToast.getTextOfLatestToast());
	}

	// ---- Diagnostic Aid ------------------------------------------------------------------------

	@Test
	public void diagnosticAidCollectsSymptomsAndShowsTheResultsPage() throws Exception {
		served("101", "Measles", "fever, cough, rash", null);
		served("102", "Chickenpox", "fever, itchy rash", null);
		served("103", "Eczema", "dry skin", null);
		DignosticAid aid = open(DignosticAid.class);
		EditText symptom = aid.findViewById(R.id.txtSymptom);
		ListView list = aid.findViewById(R.id.listView_items);
		View add = aid.findViewById(R.id.btnResult);
		View results = aid.findViewById(R.id.btnGetResult);

		// The second "Fever" is rejected as already added, so two symptoms remain.
		for (String s : new String[] { "Fever", "Cough", "Fever" }) {
			symptom.setText(s);
			add.performClick();
		}
		settle();
		assertEquals(app.getString(R.string.symptoms_already_added), ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());

		// Removing row 0 drops Fever and leaves Cough alone, which is below the two-symptom
		// minimum for results.
		list.getChildAt(0).findViewById(R.id.removeButton).performClick();
		settle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Cough", list.getAdapter().getItem(0));
		results.performClick();
		assertNull(started());
		assertEquals(app.getString(R.string.Enter_at_least_2_symptoms_to_get_results), ShadowToast.getTextOfLatestToast());

		symptom.setText("Rash, mild");
		add.performClick();
		// The size is set after the symptoms are added, yet the link carries S, so it is read when
		// results are requested.
		fontSize("S");
		results.performClick();
		Intent next = started();
		assertOpens(DiagnosticAidDetails.class, next);
		String link = next.getStringExtra("artlink");
		// The comma inside "Rash, mild" is dropped and the space is encoded, so the keywords
		// become Cough,Rash%20mild.
		assertTrue(link, link.endsWith("/Diagnostic_Aid.aspx?keywords=Cough,Rash%20mild&fntsize=S"));
		DiagnosticAidDetails details = open(DiagnosticAidDetails.class, next);
		assertEquals(link, page(details));
		String html = served(details);
		// Cough matches Measles case-insensitively; "Rash mild" matches no symptom text as a
		// phrase, so Measles scores 1 and Chickenpox does not appear.
		assertTrue(html, html.contains("<a href=\"DisCon_Article.aspx?artid=101&amp;fntsize=S\">Measles</a> (1 matching symptoms)"));
		assertFalse(html, html.contains("Chickenpox"));

		// The most matching symptoms first; symptoms that match nothing say so.
		html = served(open(DiagnosticAidDetails.class, next.putExtra("artlink", link.replace("Cough,Rash%20mild", "Itchy%20rash,Fever"))));
		// Chickenpox matches both "itchy rash" and "fever", giving 2, and is listed before
		// Measles, which matches only fever.
		assertTrue(html, html.indexOf("Chickenpox</a> (2 ") > 0 && html.indexOf("Measles</a> (1 ") > html.indexOf("Chickenpox"));
		assertFalse(html, html.contains("Eczema"));
		next.putExtra("artlink", link.replace("Cough,Rash%20mild", "Sneezing,Hiccups"));
		assertTrue(served(open(DiagnosticAidDetails.class, next)).contains("No condition matches these symptoms."));
	}

	// ---- The search list's article hits --------------------------------------------------------

	@Test
	public void searchHitsOpenTheirArticles() {
		// Clears whatever the app already holds, so the search sees only these six entries.
		app.Analyticarraylist.clear();
		app.Analyticarraylist.add(new SearchAppObject("D", "Asthma care", "101"));
		app.Analyticarraylist.add(new SearchAppObject("V", "Polio care", "102"));
		app.Analyticarraylist.add(new SearchAppObject("A", "Aloe care", "103"));
		app.Analyticarraylist.add(new SearchAppObject("H", "Honey care", "104"));
		app.Analyticarraylist.add(new SearchAppObject("DD", "Iron care", "105"));
		app.Analyticarraylist.add(new SearchAppObject("Ca", "Height Calculator", "1"));
		DietAndDiseases screen = open(DietAndDiseases.class);
		((SearchView) screen.menuSearch.getActionView()).setQuery("care", false);
		settle();
		ListView hits = screen.findViewById(R.id.search_list);
		assertEquals(View.VISIBLE, hits.getVisibility());
		// Five titles contain "care"; Height Calculator does not.
		assertEquals(5, hits.getAdapter().getCount());

		// Rows come in title order. Types D and V open the A–Z details screen with sections 1 and
		// 2; A and H open Parent_Art_Details with section 2; DD opens it with section 1.
		String[][] expect = { // title, screen, frmsection
				{ "Aloe care", "Parent_Art_Details", "2" }, { "Asthma care", "DiseaseConditionA_Z_Details", "1" },
				{ "Honey care", "Parent_Art_Details", "2" }, { "Iron care", "Parent_Art_Details", "1" },
				{ "Polio care", "DiseaseConditionA_Z_Details", "2" } };
		String[] ids = { "103", "101", "104", "105", "102" };
		for (int i = 0; i < expect.length; i++) {
			View row = hits.getChildAt(i);
			assertEquals(expect[i][0], ((TextView) row.findViewById(R.id.typename)).getText().toString());
			row.performClick();
			Intent next = started();
			// The title is used as the assertion message, so a failure names the row that broke.
			assertEquals(expect[i][0], "bramevel.parenting." + expect[i][1], next.getComponent().getClassName());
			assertEquals(ids[i], next.getStringExtra("artid"));
			assertEquals(expect[i][2], next.getStringExtra("frmsection"));
			// Every search hit marks its intent with frmsrch "y".
			assertEquals("y", next.getStringExtra("frmsrch"));
		}

		offline();
		// Row 1 is Asthma care; offline, it opens nothing and shows the connectivity toast.
		hits.getChildAt(1).performClick();
		assertNull(started());
		assertEquals(app.getString(R.string.Connectivity_unavailable), ShadowToast.getTextOfLatestToast());
	}
}
