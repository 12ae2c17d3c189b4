/*
 * Robolectric tests for the directory hub and the About screens. Each hub button must start its
 * directory screen. That screen loads a server page whose HTML is built from records seeded into
 * StandInServer. Once the connectivity shadow reports no active network, the screen loads a
 * bundled offline page instead. The About tests click rows and menu items, then follow each
 * started intent into its target activity and compare the URL it loaded.
 */
package bramevel.parenting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StandInServer;

/** The directories (hospitals, NGOs, special schools) and the About pages. */
public class DirectoryTest extends AppTest {

	@Before
	public void setUp() {
		// Runs before every test in the class, so the About tests need no setup of their own.
		install();
	}

	@Test
	public void directoriesOpenFromTheHubAndShowTheirPagesOrTheOfflinePage() throws Exception {
		startServer();
		// The seeded records are two hospitals, one NGO and no schools, so the schools page must
		// fall back to its empty-list text.
		StandInServer.add("hospitals", "Name", "City Hospital", "Address", "1 Main Road", "City", "Pune", "Phone", "+91 20 1234", "Email", "a@city.example");
		StandInServer.add("hospitals", "Name", "Lake Clinic", "Address", "4 Lake Street", "City", "Goa", "Phone", "555", "Email", "b@lake.example");
		StandInServer.add("ngos", "Name", "Healthy Start", "Address", "8 Hill View", "City", "Delhi", "Phone", "777", "Email", "c@hs.example");
		// There is one expected fragment per button, in button order. The hospital fragment also
		// checks that spaces are dropped from the tel: link, so +91 20 1234 becomes +91201234.
		String[] shown = { "City Hospital</h3><p>1 Main Road, Pune<br><a href=\"tel:+91201234\">+91 20 1234</a> <a href=\"mailto:a@city.example\">",
				"Healthy Start</h3><p>8 Hill View, Delhi", "None listed yet." };
		SearchDirectoryTabStripFragment hub = open(SearchDirectoryTabStripFragment.class);
		// buttons, screens, pages and shown are parallel arrays indexed by i, so their orders must
		// match.
		int[] buttons = { R.id.btnSearchHospitals, R.id.btnSearchNGOs, R.id.btnSearchSchools };
		Class<?>[] screens = { SearchHospitals.class, SearchNGOs.class, SearchSchools.class };
		String[] pages = { "/Hospitals/hospitals.aspx", "/ngo/ngo.aspx", "/Schools/Special_Schools.aspx" };
		for (int i = 0; i < buttons.length; i++) {
			hub.findViewById(buttons[i]).performClick();
			// started() is read right after each click, so the intent belongs to that button.
			Intent next = started();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			Activity screen = open(screens[i].asSubclass(Activity.class), next);
			String url = page(screen);
			// Only the tail of the path is fixed, and it must sit under /android_apps/. The host
			// part is not checked.
			assertTrue(url, url.contains("/android_apps/") && url.endsWith(pages[i]));
			String html = served(screen);
			assertTrue(html, html.contains(shown[i]));
			// Only the hospitals page gets the extra checks: its second record and its web view's
			// link handling.
			if (i == 0) {
				assertTrue(html.contains("Lake Clinic</h3><p>4 Lake Street, Goa"));
				WebView web = screen.findViewById(R.id.webview);
				// The web view client must claim the tel: link by returning true, and then start a
				// new intent that carries the same number.
				assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:+91201234"));
				assertEquals("tel:+91201234", started().getDataString());
			}
		}

		// With no active network, every directory screen loads the bundled offline page. These
		// screens are opened without an intent.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (Class<?> screen : screens) {
			assertEquals("file:///android_asset/no_internet.html", page(open(screen.asSubclass(Activity.class))));
		}
	}

	@Test
	public void aboutRowsOpenTheirPagesInWebPage() {
		About about = open(About.class);
		// rows and pages are parallel arrays. Each row starts WebPage, and the test then opens
		// WebPage with that intent to see which asset it loads.
		int[] rows = { R.id.LayoutAppAboutUs, R.id.LayoutAppContactUs, R.id.LayoutAppTerms };
		String[] pages = { "about_us.html", "Contact_Us.html", "Terms.html" };
		for (int i = 0; i < rows.length; i++) {
			about.findViewById(rows[i]).performClick();
			Intent next = started();
			assertEquals(WebPage.class.getName(), next.getComponent().getClassName());
			assertEquals("file:///android_asset/" + pages[i], page(open(WebPage.class, next)));
		}
	}

	@Test
	public void aboutUsShowsItsHomePageAndItsAboutMenuOpensSecondpage() {
		AboutUs aboutUs = open(AboutUs.class);
		assertEquals("file:///android_asset/Calculator_Home.html", page(aboutUs));

		RoboMenu menu = new RoboMenu(app);
		aboutUs.onCreateOptionsMenu(menu);
		// Index 3 of the options menu is the About item. If the menu order changes, this index
		// must change with it.
		aboutUs.onOptionsItemSelected(menu.getItem(3)); // About
		AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the About choices starts secondpage rather than WebPage.
		shadowOf(choices).clickOnItem(1); // Contact Us
		Intent next = started();
		assertEquals(secondpage.class.getName(), next.getComponent().getClassName());
		assertEquals("file:///android_asset/Contact_Us.html", page(open(secondpage.class, next)));
	}
}
