/*
 * Tests how splash routes at launch, the notification posted for a push message, and the jobs of
 * HomeFragment. Helpers write rows straight into the login, profile and login-details tables.
 * route() launches splash with an intent, then advances the main looper and real time until splash
 * has started a screen and finished. The test then compares that screen's class and extras. Most
 * tests first switch off the splash delay through a default shared preference. The home-screen
 * tests check the intents produced by the grid, the banner pages, the dialogs and back presses,
 * using server content seeded in StandInServer or with the network switched off.
 */
package bramevel.parenting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer;

/** splash's routes, the push message, and the home screen's jobs. */
public class HomeTest extends AppTest {
	/**
	 * One day in milliseconds (24 × 3600 × 1000 = 86,400,000), used to backdate the rater's
	 * first-launch time.
	 */
	static final long DAY = 24L * 3600 * 1000;

	/** Launches splash and waits (up to 6 s) for the screen it routes to. */
	private Intent route(Intent launch) {
		// setClass keeps the caller's extras, so a page extra or a notification's saved intent
		// reaches splash as its launch intent.
		splash screen = Robolectric.buildActivity(splash.class, launch.setClass(app, splash.class)).setup().get();
		Intent next = null;
		// Each round advances 100 ms of looper time and then sleeps 100 ms of real time, for up to
		// 60 rounds. If splash never finishes, the first intent seen, or null, is returned.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Only the first started intent is kept; later starts in the same run do not replace
			// it.
			if (next == null) next = started();
			// splash finishes after its route and the search list it builds
			if (next != null && screen.isFinishing()) return next;
			try { Thread.sleep(100); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
		return next;
	}

	private String routeTo(String page) {
		Intent launch = new Intent();
		// A null page sends no page extra at all, which is the plain launch path.
		if (page != null) launch.putExtra("page", page);
		return route(launch).getComponent().getClassName();
	}

	private void noSplashWait() {
		// commit writes synchronously, so the value is stored before the next splash reads it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("checkboxSplashPref", false).commit();
	}

	private void login(String email) {
		LoginDBAdapter db = new LoginDBAdapter(app);
		db.Open();
		db.insertdata(email, 1);
		db.close();
	}

	/** A profile row as GetInfo stores it (missing fields empty). */
	private void profile(String password, String parent, String name, String email, String mobile, String country) {
		ProfileDBAdapter db = new ProfileDBAdapter(app);
		db.Open();
		// Arguments are positional: name is third, password fourth, email fifth, mobile sixth,
		// country eleventh and parent seventeenth. All other slots are fixed or blank.
		db.insertDetailData("11", "Mrs", name, password, email, mobile, "", "", "", "", country, "91", "1", "1", "",
				"", parent, "", "", "", "");
		db.close();
	}

	private int profiles() {
		ProfileDBAdapter db = new ProfileDBAdapter(app);
		db.Open();
		// The count is read before close, while the database is still open.
		int n = db.fetchallProfileDetails().getCount();
		db.close();
		return n;
	}

	@Test
	public void splashWaitsThenRoutesByLoginAndProfile() {
		// Splash preference on: nothing opens during the wait, then splash routes.
		Robolectric.buildActivity(splash.class).setup();
		// 300 ms of looper time is still inside the splash wait, so nothing may have started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertNull(started());
		Intent next = null;
		// Calls settle() up to 60 times until splash starts a screen. The wait length itself is
		// left to settle().
		for (int i = 0; i < 60 && next == null; i++) {
			settle();
			next = started();
		}
		assertNotNull(next);
		// From here on splash routes without waiting, so route() sees the next screen within its
		// polling.
		noSplashWait();

		// A profile without a login row must be verified first; one with a blank password is discarded.
		profile(" ", "true", "Asha", "asha@mail.example", "98", "");
		// A password of a single space is discarded: the profile row is deleted and the start
		// screen opens, leaving zero profiles.
		assertEquals(StartupScreen.class.getName(), routeTo(null));
		assertEquals(0, profiles());
		profile("secret", "true", "Asha", "asha@mail.example", "98", "");
		Intent verify = route(new Intent());
		// With a real password but no login row, splash asks for verification and passes the
		// profile's email as the Email extra.
		assertEquals(VerificationScreen.class.getName(), verify.getComponent().getClassName());
		assertEquals("asha@mail.example", verify.getStringExtra("Email"));

		// A login row: with a profile home, without one to create a password for the stored e-mail.
		login("asha@mail.example");
		// A login row together with a profile goes straight home.
		assertEquals(HomeFragment.class.getName(), routeTo(null));
		ProfileDBAdapter db = new ProfileDBAdapter(app);
		db.Open();
		// Removing every profile while keeping the login row sends splash to password creation,
		// with the login's email passed as freshemail.
		db.deleteAllProfile();
		db.close();
		Intent create = route(new Intent());
		assertEquals(CreatePasswordUpdateNew.class.getName(), create.getComponent().getClassName());
		assertEquals("asha@mail.example", create.getStringExtra("freshemail"));
	}

	@Test
	public void splashOnLoginPathBuildsSearchStartsServicesAndOpensPageCodes() {
		noSplashWait();
		install();
		login("ravi@mail.example");
		profile("secret", "false", "Ravi", "ravi@mail.example", "99", "India");
		assertEquals(HomeFragment.class.getName(), routeTo(null));
		// Reaching home through splash must also have filled the app-wide Analyticarraylist.
		assertFalse(app.Analyticarraylist.isEmpty());
		List<String> services = new ArrayList<>();
		// Drains every service started so far, in start order. The messaging service and the
		// notification poller must both be among them.
		for (Intent s = shadowOf(app).getNextStartedService(); s != null; s = shadowOf(app).getNextStartedService())
			services.add(s.getComponent().getClassName());
		assertTrue(services.toString(), services.contains(MyFirebaseMessagingService.class.getName()));
		assertTrue(services.toString(), services.contains(NotificationServiceManager.class.getName()));

		// Each page code maps to one screen. The leading space in " c7" is part of the code as
		// sent, and it must still reach BodyMassIndex. C13 ends on HomeFragment.
		assertEquals(BodyMassIndex.class.getName(), routeTo(" c7"));
		assertEquals(MediHome.class.getName(), routeTo("MC"));
		assertEquals(Settings.class.getName(), routeTo("ST"));
		assertEquals(HomeFragment.class.getName(), routeTo("C13"));
		// Ask a Doctor: a login without saved login details collects them first.
		Intent ad = route(new Intent().putExtra("page", "AD"));
		assertEquals(GetInfo.class.getName(), ad.getComponent().getClassName());
		assertEquals("AD", ad.getStringExtra("frmPage"));
		// The flags must equal exactly NEW_TASK | CLEAR_TASK, so adding any other flag fails this
		// check.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, ad.getFlags());
		NewLoginDBAdapter details = new NewLoginDBAdapter(app);
		details.Open();
		// Once login details are stored, the same AD code goes straight to the Ask a Doctor tabs.
		details.insertLoginData("Ravi", "India", "99");
		details.close();
		assertEquals(AskDoctorTabStripFragment.class.getName(), routeTo("AD"));
	}

	@Test
	public void pushMessageNotifiesAndItsTapOpensThePageWithFirebaseFlag() {
		noSplashWait();
		install();
		login("ravi@mail.example");
		profile("secret", "false", "Ravi", "ravi@mail.example", "99", "India");
		Map<String, String> data = new HashMap<>();
		// The page code PL in the data payload picks the target screen. The notification part
		// supplies the title and text.
		data.put("page", "PL");
		Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
				.onMessageReceived(new RemoteMessage(data, new RemoteMessage.Notification("New poll", "Vote now")));

		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("New poll", shadowOf(shown.get(0)).getContentTitle().toString());
		// The tap reopens splash rather than the poll, so splash's routing runs on the page code.
		Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(splash.class.getName(), tap.getComponent().getClassName());

		Intent poll = route(tap);
		assertEquals(PediPoll.class.getName(), poll.getComponent().getClassName());
		// A push-opened page carries the string extra firebase = "true". PediPollTest shows that
		// this makes PediPoll skip its cached poll.
		assertEquals("true", poll.getStringExtra("firebase"));
	}

	@Test
	public void homeTilesOpenTheirSections() {
		install();
		login("ravi@mail.example"); // a login without a profile: Ask a Doctor collects the details first
		HomeFragment home = open(HomeFragment.class);
		GridView grid = (GridView) home.findViewById(R.id.gridView1);
		// Expected sections by grid position, 0 to 11. The grid must hold exactly these twelve
		// tiles in this order. Position 2 opens GetInfo with frmPage AD, because this login has no
		// details.
		Class<?>[] sections = { DiseaseConditionTabStripFragment.class, MediHome.class, GetInfo.class,
				DietAndDiseases.class, AlterMedicineTabStripFragment.class, VaccinationTabStripFragment.class,
				PediPoll.class, VideoTabStripFragment.class, DignosticAid.class, SearchHospitals.class,
				SearchNGOs.class, SearchSchools.class };
		assertEquals(sections.length, grid.getAdapter().getCount());
		for (int i = 0; i < sections.length; i++) {
			// getView builds a fresh tile view for the click, and the id passed equals the
			// position.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			Intent next = started();
			assertEquals("tile " + i, sections[i].getName(), next.getComponent().getClassName());
			if (i == 2) assertEquals("AD", next.getStringExtra("frmPage"));
		}
		// Without the network, the server sections only say so.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no network, tile 6 (PediPoll) starts nothing and shows the connectivity toast.
		grid.performItemClick(grid.getAdapter().getView(6, null, grid), 6, 6);
		assertNull(started());
		assertEquals(app.getString(R.string.Connectivity_unavailable), ShadowToast.getTextOfLatestToast());
	}

	/** The banner's pages, in page order, once their content has arrived. */
	private List<MyFragment> banner(HomeFragment home) {
		// settle() runs first so the pages' content has arrived before they are read.
		settle();
		// The four slots are filled by each MyFragment's mCurrentPage, so the list is in page
		// order whatever order the fragment manager returns. A page that is not found stays null.
		List<MyFragment> pages = new ArrayList<>(Collections.<MyFragment>nCopies(4, null));
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (f instanceof MyFragment) pages.set(((MyFragment) f).mCurrentPage, (MyFragment) f);
		return pages;
	}

	private String text(MyFragment page) {
		// page.v is the page's view, and tv holds its caption.
		return ((TextView) page.v.findViewById(R.id.tv)).getText().toString();
	}

	private Intent tap(MyFragment page) {
		// A click on image1 is the page's tap. started() is null when the tap starts nothing.
		page.v.findViewById(R.id.image1).performClick();
		return started();
	}

	@Test
	public void bannerShowsTheFeedsSlidesAndOpensTheirLinks() throws Exception {
		install();
		startServer();
		// DEEPMC is an in-app code. Open "In" loads the URL inside WebPage, and Open "Out" hands
		// the URL to ACTION_VIEW.
		StandInServer.add("slides", "SlideImage", "http://www.portal.example/s/1.jpg", "SlideText", "Calculators",
				"SlideURL", "DEEPMC", "Open", "In");
		StandInServer.add("slides", "SlideImage", "http://www.portal.example/s/2.jpg", "SlideText", "Growth charts",
				"SlideURL", "http://www.portal.example/growth", "Open", "In");
		StandInServer.add("slides", "SlideImage", "http://www.portal.example/s/3.jpg", "SlideText", "Journal",
				"SlideURL", "http://www.portal.example/journal", "Open", "Out");
		List<MyFragment> pages = banner(open(HomeFragment.class));

		assertEquals("Calculators", text(pages.get(0)));
		assertEquals(MediHome.class.getName(), tap(pages.get(0)).getComponent().getClassName());
		assertEquals("Growth charts", text(pages.get(1)));
		Intent web = tap(pages.get(1));
		assertEquals(WebPage.class.getName(), web.getComponent().getClassName());
		// WebPage gets the slide URL as weburl and the slide text as title.
		assertEquals("http://www.portal.example/growth", web.getStringExtra("weburl"));
		assertEquals("Growth charts", web.getStringExtra("title"));
		Intent browser = tap(pages.get(2));
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.portal.example/journal", browser.getDataString());
		// The feed has three slides: the fourth page has no link, and a tap on it does nothing.
		assertNull(tap(pages.get(3)));
	}

	@Test
	public void bannerShowsFourFixedSlidesWithoutNetwork() {
		install();
		// Without a network the banner shows four fixed slides from string resources instead of
		// the feed.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		List<MyFragment> pages = banner(open(HomeFragment.class));
		assertEquals(app.getString(R.string.Diseases_and_Conditions), text(pages.get(0)));
		assertEquals(app.getString(R.string.Upcoming_Events), text(pages.get(1)));
		assertEquals(app.getString(R.string.Vaccination_Center), text(pages.get(2)));
		assertEquals(app.getString(R.string.Pediatric_Oncall_Journal), text(pages.get(3)));
		assertEquals(DiseaseConditionTabStripFragment.class.getName(), tap(pages.get(0)).getComponent().getClassName());
		assertEquals(VaccinationTabStripFragment.class.getName(), tap(pages.get(2)).getComponent().getClassName());
		// The journal slide needs the network, so its tap starts nothing and leaves the
		// connectivity toast.
		assertNull(tap(pages.get(3)));
		assertEquals(app.getString(R.string.Connectivity_unavailable), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void incompleteProfilePromptShowsPercentageOnceAndContinueOpensDetails() {
		install();
		login("asha@mail.example");
		profile("secret", "true", "Asha", "asha@mail.example", "", ""); // 2 of a parent's 5 fields
		open(HomeFragment.class);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		// The percentage is filled fields out of a parent's five: 2 / 5 = 40 %. It is shown as "40
		// % Complete" and passed on as the string "40".
		assertEquals("40 % Complete", ((TextView) prompt.findViewById(R.id.myTextProgress)).getText().toString());
		assertEquals("Asha", ((TextView) prompt.findViewById(R.id.txt_alertusername)).getText().toString());
		// Continue starts the details screen and also dismisses the prompt.
		prompt.findViewById(R.id.alert_continue).performClick();
		Intent details = started();
		assertEquals(New_Personal_Details.class.getName(), details.getComponent().getClassName());
		assertEquals("40", details.getStringExtra("percentage"));
		assertFalse(prompt.isShowing());

		// Shown once per run of the app.
		open(HomeFragment.class);
		// Reopening home creates no new dialog, so the latest dialog is still the first one.
		assertTrue(ShadowDialog.getLatestDialog() == prompt);
	}

	@Test
	public void noPromptForAParentWithFourOfFiveFields() {
		install();
		login("ravi@mail.example");
		profile("secret", "true", "Ravi", "ravi@mail.example", "99", "India"); // all but the photo
		open(HomeFragment.class);
		// With four of five fields, which is 80 %, no dialog is created at all.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeavesTheApp() {
		install();
		HomeFragment home = open(HomeFragment.class);
		// The first press only shows a toast and leaves the activity running.
		home.onBackPressed();
		assertEquals(app.getString(R.string.Press_Back_again_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// 2.1 s of looper time passes the two-second window, so the next press counts as a first
		// press again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		home.onBackPressed(); // the first press has lapsed
		assertFalse(home.isFinishing());
		// A second press straight after the first finishes the activity.
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void ratePromptAfterSevenLaunchesAndFiveDays() {
		install();
		// Rater state lives in the apprater1 preferences: launch_count, date_firstlaunch, and
		// dontshowagain once the user declines.
		SharedPreferences rater = app.getSharedPreferences("apprater1", 0);
		// Starts at five launches and six days old. Each open of HomeFragment adds one launch.
		rater.edit().putLong("launch_count", 5).putLong("date_firstlaunch", System.currentTimeMillis() - 6 * DAY).commit();
		open(HomeFragment.class); // sixth launch
		// Six launches is too few, even at six days, so no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The seventh launch has enough launches but only four days, so there is still no dialog.
		rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY).commit();
		open(HomeFragment.class); // seventh launch, four days in
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 6 * DAY).commit();
		// This is launch 8 at six days: both the launch count (seven or more) and the age (five
		// days or more) are met, so the dialog shows.
		open(HomeFragment.class);
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(rate);
		assertTrue(rate.isShowing());
		assertEquals("If enjoying Little Steps - Parenting Thanx for support", shadowOf(rate).getMessage().toString());

		rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // No: never again, launches no longer counted
		// idle() lets the click's handling run before the preference is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(rater.getBoolean("dontshowagain", false));
		open(HomeFragment.class);
		// The count stays at 8, so this open was not counted after dontshowagain.
		assertEquals(8, rater.getLong("launch_count", 0));
	}
}
