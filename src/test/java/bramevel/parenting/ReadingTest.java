package bramevel.parenting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.andraskindler.quickscroll.QuickScroll;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The reading sections: diseases, vaccination, remedies, diet, diagnostic aid and the search hits. */
public class ReadingTest extends AppTest {

	@Before
	public void setUp() {
		install();
	}

	// ---- helpers -------------------------------------------------------------------------------

	private void article(String catid, String artid, String title) {
		DiseaseConditionDBAdapter db = new DiseaseConditionDBAdapter(app).Open();
		db.insertArticle(catid, artid, title);
		db.close();
	}

	private void category(String catid, String title) {
		DiseaseConditionDBAdapter db = new DiseaseConditionDBAdapter(app).Open();
		db.insertCategory(catid, title, "1");
		db.close();
	}

	private void report(String id, String type, String title) {
		ParentingDBAdapter db = new ParentingDBAdapter(app).Open();
		db.insertReport(id, type, title);
		db.close();
	}

	private void offline() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private void fontSize(String size) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("fntsize", size).commit();
	}

	/** Taps the list row at pos as a finger would, through the list's own click listener. */
	private void tap(ListView list, int pos) {
		View row = list.getChildAt(pos - list.getFirstVisiblePosition());
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		settle();
	}

	private static String title(ListView list, int pos) {
		return ((TextView) list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(R.id.title)).getText().toString();
	}

	private static String page(Activity screen) {
		return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	private static ViewGroup tabs(Activity screen) {
		return (ViewGroup) ((ViewGroup) screen.findViewById(R.id.tabs)).getChildAt(0);
	}

	private void assertOpens(Class<?> screen, Intent next) {
		assertEquals(screen.getName(), next.getComponent().getClassName());
	}

	// ---- Diseases & Conditions -----------------------------------------------------------------

	@Test
	public void diseasesAtoZListWithLetterIndexAndSpecialityTab() {
		category("5", "Cardiology");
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
		assertEquals(52, az.getAdapter().getCount());
		assertEquals("Adisease one", title(az, 0));

		// A touch on the index at M's height scrolls the list to the first M row.
		QuickScroll index = hub.findViewById(R.id.quickscroll);
		long now = SystemClock.uptimeMillis();
		index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				index.getWidth() - 2, (24 + 0.5f) / 52 * index.getHeight(), 0));
		settle();
		assertEquals("M", index.getContentDescription());
		assertEquals(24, az.getFirstVisiblePosition());
		assertEquals("Mdisease one", title(az, 24));

		// The second tab turns the pager to the specialities that have articles.
		tabs(hub).getChildAt(1).performClick();
		settle();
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
	public void specialityArticlesOpenTheArticlePageAtTheChosenFontSize() {
		article("5", "77", "Murmur");
		article("5", "76", "Arrhythmia");
		article("6", "78", "Migraine");
		fontSize("X");
		DiseaseConditionArtNames list = open(DiseaseConditionArtNames.class,
				new Intent().putExtra("catid", "5").putExtra("catname", "Cardiology"));
		ListView arts = list.findViewById(R.id.art_list);
		assertEquals(2, arts.getAdapter().getCount());
		tap(arts, 1);
		Intent next = started();
		assertOpens(DiseaseConditionDetails.class, next);
		assertEquals("77", next.getStringExtra("artid"));
		assertEquals("Murmur", next.getStringExtra("artname"));

		DiseaseConditionDetails details = open(DiseaseConditionDetails.class, next);
		assertTrue(page(details), page(details).endsWith("/DisCon_Article.aspx?artid=77&fntsize=X"));
		assertEquals("Murmur", details.getSupportActionBar().getTitle().toString());
	}

	@Test
	public void aToZArticleOpensItsPageAndOfflineSaysSo() {
		article("5", "301", "Dengue");
		fontSize("S");
		DiseaseConditionTabStripFragment hub = open(DiseaseConditionTabStripFragment.class);
		ListView az = hub.findViewById(R.id.art_list);
		tap(az, 0);
		Intent next = started();
		assertOpens(DiseaseConditionA_Z_Details.class, next);
		assertEquals("301", next.getStringExtra("artid"));
		assertEquals("1", next.getStringExtra("frmsection"));
		DiseaseConditionA_Z_Details details = open(DiseaseConditionA_Z_Details.class, next);
		assertTrue(page(details), page(details).endsWith("/DisCon_Article.aspx?artid=301&fntsize=S"));

		offline();
		tap(az, 0);
		assertNull(started());
		assertEquals(app.getString(R.string.Connectivity_unavailable), ShadowToast.getTextOfLatestToast());
	}

	// ---- Vaccination Center --------------------------------------------------------------------

	@Test
	public void vaccinationReminderPageAndImmunizationArticles() {
		article("10", "88", "Polio vaccine");
		article("10", "89", "Measles vaccine");
		article("5", "77", "Murmur");
		VaccinationTabStripFragment hub = open(VaccinationTabStripFragment.class);
		assertEquals("file:///android_asset/vac_reminder.html", page(hub));

		tabs(hub).getChildAt(1).performClick();
		settle();
		ListView arts = hub.findViewById(R.id.art_list);
		assertEquals(2, arts.getAdapter().getCount());
		assertEquals("Polio vaccine", title(arts, 1));
		tap(arts, 1);
		Intent next = started();
		assertOpens(DiseaseConditionA_Z_Details.class, next);
		assertEquals("88", next.getStringExtra("artid"));
		assertEquals("2", next.getStringExtra("frmsection"));

		// The vaccination article page: its URL, and the drawer marks the Vaccination Center row.
		DiseaseConditionA_Z_Details details = open(DiseaseConditionA_Z_Details.class, next);
		assertTrue(page(details), page(details).endsWith("/DisCon_Article.aspx?artid=88&fntsize=L"));
		((DrawerLayout) details.findViewById(R.id.drawer_layout)).openDrawer(details.mDrawerList, false);
		settle();
		assertEquals(6, details.mDrawerList.getCheckedItemPosition());
	}

	// ---- Alternative Medicines, Homemade Remedies, Diet and Diseases ---------------------------

	@Test
	public void alternativeMedicinesAndHomeRemediesOpenTheirArticles() {
		report("21", "2", "Aloe");
		report("31", "3", "Honey");
		report("32", "3", "Ginger");
		report("11", "1", "Anaemia diet");
		AlterMedicineTabStripFragment hub = open(AlterMedicineTabStripFragment.class);
		assertEquals(app.getString(R.string.Homemade_Remedies), ((TextView) tabs(hub).getChildAt(1)).getText().toString());
		ListView alt = hub.findViewById(R.id.art_list);
		assertEquals(1, alt.getAdapter().getCount());
		tap(alt, 0);
		Intent next = started();
		assertOpens(Parent_Art_Details.class, next);
		assertEquals("21", next.getStringExtra("artid"));
		assertEquals("2", next.getStringExtra("frmsection"));
		Parent_Art_Details details = open(Parent_Art_Details.class, next);
		assertTrue(page(details), page(details).endsWith("/Parent_Article.aspx?reportid=21&fntsize=L"));

		tabs(hub).getChildAt(1).performClick();
		settle();
		ListView home = (ListView) ((ViewPager) hub.findViewById(R.id.pager)).getChildAt(1).findViewById(R.id.art_list);
		assertEquals(2, home.getAdapter().getCount());
		assertEquals("Ginger", title(home, 0));
		tap(home, 1);
		next = started();
		assertOpens(Parent_Art_Details.class, next);
		assertEquals("31", next.getStringExtra("artid"));
		assertEquals("2", next.getStringExtra("frmsection"));
	}

	@Test
	public void dietAndDiseasesListsTypeOneReportsAndOpensThemAsDiet() {
		report("11", "1", "Anaemia diet");
		report("12", "2", "Aloe");
		report("13", "1", "Fever food");
		fontSize("M");
		DietAndDiseases diet = open(DietAndDiseases.class);
		ListView list = diet.findViewById(R.id.art_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Fever food", title(list, 1));
		tap(list, 1);
		Intent next = started();
		assertOpens(Parent_Art_Details.class, next);
		assertEquals("13", next.getStringExtra("artid"));
		assertEquals("1", next.getStringExtra("frmsection"));
		Parent_Art_Details details = open(Parent_Art_Details.class, next);
		assertTrue(page(details), page(details).endsWith("/Parent_Article.aspx?reportid=13&fntsize=M"));

		offline();
		tap(list, 0);
		assertNull(started());
		assertEquals(app.getString(R.string.Connectivity_unavailable), ShadowToast.getTextOfLatestToast());
	}

	// ---- Diagnostic Aid ------------------------------------------------------------------------

	@Test
	public void diagnosticAidCollectsSymptomsAndShowsTheResultsPage() {
		DignosticAid aid = open(DignosticAid.class);
		EditText symptom = aid.findViewById(R.id.txtSymptom);
		ListView list = aid.findViewById(R.id.listView_items);
		View add = aid.findViewById(R.id.btnResult);
		View results = aid.findViewById(R.id.btnGetResult);

		for (String s : new String[] { "Fever", "Cough", "Fever" }) {
			symptom.setText(s);
			add.performClick();
		}
		settle();
		assertEquals(app.getString(R.string.symptoms_already_added), ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());

		list.getChildAt(0).findViewById(R.id.removeButton).performClick();
		settle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Cough", list.getAdapter().getItem(0));
		results.performClick();
		assertNull(started());
		assertEquals(app.getString(R.string.Enter_at_least_2_symptoms_to_get_results), ShadowToast.getTextOfLatestToast());

		symptom.setText("Rash, mild");
		add.performClick();
		fontSize("S");
		results.performClick();
		Intent next = started();
		assertOpens(DiagnosticAidDetails.class, next);
		String link = next.getStringExtra("artlink");
		assertTrue(link, link.endsWith("/Diagnostic_Aid.aspx?keywords=Cough,Rash mild&fntsize=S"));
		assertEquals(link, page(open(DiagnosticAidDetails.class, next)));
	}

	// ---- The search list's article hits --------------------------------------------------------

	@Test
	public void searchHitsOpenTheirArticles() {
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
		assertEquals(5, hits.getAdapter().getCount());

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
			assertEquals(expect[i][0], "bramevel.parenting." + expect[i][1], next.getComponent().getClassName());
			assertEquals(ids[i], next.getStringExtra("artid"));
			assertEquals(expect[i][2], next.getStringExtra("frmsection"));
			assertEquals("y", next.getStringExtra("frmsrch"));
		}

		offline();
		hits.getChildAt(1).performClick();
		assertNull(started());
		assertEquals(app.getString(R.string.Connectivity_unavailable), ShadowToast.getTextOfLatestToast());
	}
}
