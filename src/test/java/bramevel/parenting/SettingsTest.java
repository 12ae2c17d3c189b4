package bramevel.parenting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.StandInServer;

/** Settings, the newsletter subscription and the licence screen. */
public class SettingsTest extends AppTest {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps a view and gives the screen it started, if any. */
	private Intent tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Clicks may post work to the main looper; idling runs that work, so any screen the click
		// starts has been started before started() reads it.
		shadowOf(Looper.getMainLooper()).idle();
		return started();
	}

	private static String screenOf(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** Waits (up to 10 s) until the latest dialog says the given message. */
	private AlertDialog dialogSaying(String message) throws InterruptedException {
		// Each round sleeps 100 ms of real time so background requests can progress, then advances
		// the looper by 100 ms; 100 rounds give the 10 s limit.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Only a dialog that is showing and has exactly this message counts, so an earlier
			// dismissed dialog or a different message keeps the loop going.
			if (d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()))) return d;
		}
		throw new AssertionError("no dialog: " + message);
	}

	private void logIn() {
		// Writing a login row directly is all these tests need to count as logged in; no server
		// call is made.
		LoginDBAdapter login = new LoginDBAdapter(app).Open();
		login.insertdata("parent@mail.example", 1);
		login.close();
	}

	@Test
	public void accountLineRoutesByLoginTrialAndProfile() {
		install();
		// With no login and no trial row, opening Settings at once starts the login screen.
		open(Settings.class);
		assertEquals(login.class.getName(), screenOf(started()));

		NewLoginDBAdapter trial = new NewLoginDBAdapter(app).Open();
		// A skip row with a far-future end keeps the trial open, so Settings stays up with nothing
		// started and shows the pending-login text.
		trial.insertSkipData("12/31/2099");
		trial.close();
		Settings settings = open(Settings.class);
		assertNull(started());
		assertEquals(app.getString(R.string.Trial_License_Login_Pending), text(settings, R.id.txtAppLoginName));
		assertEquals(View.GONE, settings.findViewById(R.id.LayoutAppSubscribe).getVisibility());
		assertEquals(EnterEmailScreen.class.getName(), screenOf(tap(settings, R.id.AppLoginLayout)));

		// Once a login row exists, the account line shows the e-mail. With no profile row yet,
		// tapping it goes to GetInfo with frmPage "MA".
		logIn();
		settings = open(Settings.class);
		assertEquals("parent@mail.example", text(settings, R.id.txtAppLoginName));
		Intent refresh = tap(settings, R.id.AppLoginLayout);
		assertEquals(GetInfo.class.getName(), screenOf(refresh));
		assertEquals("MA", refresh.getStringExtra("frmPage"));

		// A profile row for the same user switches the account line to MyAccount and lets the
		// newsletter row open NewsSubscribe.
		ProfileDBAdapter profile = new ProfileDBAdapter(app).Open();
		profile.insertDetailData("1", "Mrs", "Parent", "secret", "parent@mail.example", "5550100", "", "", "", "",
				"", "", "True", "True", "01/01/1990", "", "True", "", "Parent", "", "");
		profile.close();
		assertEquals(MyAccount.class.getName(), screenOf(tap(open(Settings.class), R.id.AppLoginLayout)));
		assertEquals(NewsSubscribe.class.getName(), screenOf(tap(open(Settings.class), R.id.LayoutAppSubscribe)));
	}

	/**
	 * Reads the noti value stored in the settings table, the value the notification switch writes.
	 */
	private String noti() {
		NewLoginDBAdapter db = new NewLoginDBAdapter(app).Open();
		Cursor c = db.fetchallSettingsDetails();
		String value = c.getString(c.getColumnIndex("noti"));
		c.close();
		db.close();
		return value;
	}

	@Test
	public void notificationSwitchAndFontSizeAreStored() {
		install();
		logIn();
		Settings settings = open(Settings.class);
		ToggleButton notifications = settings.findViewById(R.id.notibutton);
		// The switch starts off, and each click writes the new state at once: first True, then
		// False.
		assertFalse(notifications.isChecked());
		notifications.performClick();
		assertEquals("True", noti());
		notifications.performClick();
		assertEquals("False", noti());
		// A third click leaves it on, and a freshly opened Settings shows it checked, so the
		// screen reads the stored value when it opens.
		notifications.performClick();
		assertTrue(((ToggleButton) open(Settings.class).findViewById(R.id.notibutton)).isChecked());

		// The font size starts as Large, and item 0 of the size dialog is Small.
		assertEquals(app.getString(R.string.Large), text(settings, R.id.txtAppFontSize));
		settings.findViewById(R.id.LayoutAppFont).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(app.getString(R.string.Small), text(settings, R.id.txtAppFontSize));
		// An article opened after the change ends its page address with fntsize=S, so the choice
		// is stored where other screens read it.
		DiseaseConditionDetails article = open(DiseaseConditionDetails.class, new Intent().putExtra("artid", "101"));
		assertTrue(page(article).endsWith("artid=101&fntsize=S"));
	}

	@Test
	public void showsTheLastUpdateAndTheLicenceExpiry() {
		install();
		logIn();
		UpdateDBAdapter update = new UpdateDBAdapter(app).Open();
		// The tracker's last-sync text is shown exactly as stored, after the Last_Updated prefix.
		update.updateNote("1", "March 3, 2024 , 10:00 AM", "1938", "290", "4134", "43", "0", "252", "0");
		update.close();
		PromoDBAdapter promo = new PromoDBAdapter(app).Open();
		// The stored month/day/year end date is shown after the expiry prefix, reformatted as
		// abbreviated month, two-digit day and year.
		promo.insertPromo("ABCD-EFGH-IJKL-MNOP", "01/02/2024", "03/25/2099");
		promo.close();
		Settings settings = open(Settings.class);
		assertEquals(app.getString(R.string.Last_Updated) + "March 3, 2024 , 10:00 AM", text(settings, R.id.txtApplastupdate));
		assertEquals(app.getString(R.string.Activated_Expired_on) + "Mar 25, 2099", text(settings, R.id.txtAppLoginProName));
	}

	@Test
	public void updateCheckOffersOnlyANewerVersion() throws Exception {
		install();
		logIn();
		startServer();
		// Server version code 15 must not count as newer, so only the up-to-date dialog appears;
		// it is dismissed before the next check.
		StandInServer.add("android_versions", "VesrionCode", "15", "VersionName", "2.3.4");
		Settings settings = open(Settings.class);
		settings.findViewById(R.id.LayoutAppUpdate).performClick();
		dialogSaying(app.getString(R.string.app_uptodate_no_new_version)).dismiss();

		// With code 16 the new-version dialog appears. Its positive button starts a view intent on
		// the app's web store page.
		StandInServer.add("android_versions", "VesrionCode", "16", "VersionName", "2.4");
		settings.findViewById(R.id.LayoutAppUpdate).performClick();
		dialogSaying(app.getString(R.string.new_version_on_play_store_download))
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = started();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=bramevel.parenting", store.getDataString());
	}

	/** Rate on the section screens opens this app's store page. */
	@Test
	public void rateMenuOpensThisAppsStorePage() {
		install();
		Activity[] screens = { open(FAQDetails.class, new Intent().putExtra("catid", "1").putExtra("catname", "Fever")
				.putExtra("faqfrm", "N")), open(ActivityHome.class, new Intent().putExtra("playlist_id", "PL1")
				.putExtra("playlist_title", "Care")), open(Heightcalc.class) };
		for (Activity screen : screens) {
			// Drains any intent the screen started while opening, so the check below sees only the
			// one from the rate item.
			started();
			screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_rate));
			// The screen's name is the failure message, so a failure shows which of the three
			// screens broke. Each screen must open the market-scheme page for this package.
			assertEquals(screen.getLocalClassName(), "market://details?id=bramevel.parenting", started().getDataString());
		}
	}

	@Test
	public void rowsOpenTheirScreensAndNeedANetworkWhereTheyGoOut() {
		install();
		logIn();
		Settings settings = open(Settings.class);
		assertEquals(SyncActivity.class.getName(), screenOf(tap(settings, R.id.LayoutAppContent)));
		assertEquals(Promo.class.getName(), screenOf(tap(settings, R.id.AppLoginProLayout)));
		assertEquals("market://details?id=bramevel.parenting", tap(settings, R.id.LayoutAppRate).getDataString());
		// The share row starts a chooser, and the ACTION_SEND intent it wraps is read from its
		// EXTRA_INTENT.
		Intent share = tap(settings, R.id.LayoutAppShare).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(app.getString(R.string.Share_Mail_Text), share.getStringExtra(Intent.EXTRA_TEXT));
		Intent feedback = tap(settings, R.id.LayoutAppFeedback);
		assertEquals(PostFeedback.class.getName(), screenOf(feedback));
		assertEquals("Send Feedback", feedback.getStringExtra("title"));

		// With no active network, the rate and feedback rows start nothing, and rate shows the
		// connectivity toast.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(tap(settings, R.id.LayoutAppRate));
		assertEquals(app.getString(R.string.Connectivity_unavailable), ShadowToast.getTextOfLatestToast());
		assertNull(tap(settings, R.id.LayoutAppFeedback));
	}

	@Test
	public void newsletterShowsTheStateAndSubscribesAndUnsubscribes() throws Exception {
		install();
		logIn();
		startServer();
		StandInServer.add("subscriptions", "email", "parent@mail.example", "news", "true");
		NewsSubscribe news = open(NewsSubscribe.class);
		settle();
		assertEquals(app.getString(R.string.Unsubscribe_from_Pediatric_Oncall_E_newsletter), text(news, R.id.title));
		assertEquals(app.getString(R.string.Unsubscribe), text(news, R.id.btnCap));
		assertTrue(((ToggleButton) news.findViewById(R.id.notibutton)).isChecked());

		// The same button both unsubscribes and subscribes. Each tap flips the server record's
		// news field and relabels the button for the next tap.
		news.findViewById(R.id.btnCap).performClick();
		dialogSaying(app.getString(R.string.succesfuuly_unsubscribe_newsletter));
		assertEquals("false", StandInServer.records("subscriptions").get(0).get("news"));
		assertEquals(app.getString(R.string.Subscribe), text(news, R.id.btnCap));

		news.findViewById(R.id.btnCap).performClick();
		dialogSaying(app.getString(R.string.succesfuuly_subscribed_ped_newsletter));
		assertEquals("true", StandInServer.records("subscriptions").get(0).get("news"));
	}

	@Test
	public void newsletterWithoutLoginAsksToLogIn() throws Exception {
		install();
		startServer();
		NewsSubscribe news = open(NewsSubscribe.class);
		settle();
		// Without a login row the screen says so as soon as it opens, and tapping the button only
		// shows another dialog.
		dialogSaying("Please login to subscribe");
		news.findViewById(R.id.btnCap).performClick();
		dialogSaying(app.getString(R.string.For_Subscribe_kindly_login));
		// Nothing is posted to the subscribe page, so the refusal happens before any request is
		// made.
		assertTrue(StandInServer.posted("App_Submission/News_Subscribe.aspx").isEmpty());
	}

	@Test
	public void licenceKeyIsRefusedByTheServerOrForItsLength() throws Exception {
		install();
		startServer();
		android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f2e8a1c9d3b7e40");
		Promo promo = open(Promo.class);
		assertEquals(View.VISIBLE, promo.findViewById(R.id.ActivatePanel).getVisibility());
		TextView key = promo.findViewById(R.id.promoKey);
		// An eight-character key fails the length check and is refused with a toast before any
		// request.
		key.setText("ABCD1234");
		promo.findViewById(R.id.btnActivate).performClick();
		assertEquals(app.getString(R.string.Enter_valid_key), ShadowToast.getTextOfLatestToast());

		// Sixteen characters pass the length check. The key is posted once, split into four dashed
		// groups of four, as the assertion below shows.
		key.setText("ABCDEFGHIJKLMNOP");
		promo.findViewById(R.id.btnActivate).performClick();
		// The server's answer leads to the expired-licence dialog. Nothing is stored, so the app
		// still has no valid licence.
		dialogSaying(app.getString(R.string.licence_expired_contact_us));
		assertEquals(1, StandInServer.posted("Mobile_App_Activation").size());
		assertEquals("ABCD-EFGH-IJKL-MNOP", StandInServer.posted("Mobile_App_Activation").get(0).get("key"));
		PromoDBAdapter stored = new PromoDBAdapter(app).Open();
		assertEquals(0, stored.fetchAllPromos().getCount());
		assertFalse(stored.ValidPromoAccount());
		stored.close();
	}

	@Test
	public void licenceScreenShowsTheStoredStatus() {
		install();
		PromoDBAdapter stored = new PromoDBAdapter(app).Open();
		// A licence ending far in the future shows as Activated, with both dates in
		// abbreviated-month form.
		stored.insertPromo("ABCD-EFGH-IJKL-MNOP", "01/02/2024", "12/31/2099");
		Promo promo = open(Promo.class);
		assertEquals(View.VISIBLE, promo.findViewById(R.id.InfoPanel).getVisibility());
		assertEquals(app.getString(R.string.Activated), text(promo, R.id.licenstatus));
		assertEquals("Jan 02, 2024", text(promo, R.id.licenstdate));
		assertEquals("Dec 31, 2099", text(promo, R.id.licentilldate));

		// Deleting first leaves only the replacement row. Its end date is past, so the screen
		// shows Expired and offers renewal.
		stored.deleteAllPromo();
		stored.insertPromo("ABCD-EFGH-IJKL-MNOP", "01/02/2020", "01/31/2021");
		stored.close();
		promo = open(Promo.class);
		assertEquals(app.getString(R.string.Expired), text(promo, R.id.licenstatus));
		assertEquals("Jan 31, 2021", text(promo, R.id.licentilldate));
		assertEquals(app.getString(R.string.Renew_your_account), text(promo, R.id.btnReActivate));
	}
}
