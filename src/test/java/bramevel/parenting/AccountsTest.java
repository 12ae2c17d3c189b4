package bramevel.parenting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.server.StandInServer;

/**
 * The account screens: log in, passwords, my account, GetInfo, feedback. StartupScreen is shown by
 * StartTest and Settings' account line by SettingsTest.
 */
public class AccountsTest extends AppTest {
	/**
	 * Matches the UserEmail of the seeded account; tests that need an unknown or disabled account
	 * use other addresses.
	 */
	static final String EMAIL = "parent@mail.example";

	@Before
	public void setUp() throws Exception {
		install();
		startServer();
		// Arguments alternate key and value. The password secret1, country Australia and code 61
		// are the values the tests later look for in login, My Account (+61) and profile checks.
		StandInServer.add("accounts", "UserProfileID", "7", "UserTitle", "Mrs", "UserName", "Parent Example",
				"UserPassword", "secret1", "UserEmail", EMAIL, "UserMobile", "5550100", "UserCountry", "Australia",
				"UserCountryCode", "61", "UserMobileVerify", "True", "UserEmailVerify", "True", "UserParent", "True");
	}

	/**
	 * Sets the text directly, with no key events, so watchers fire but no keyboard is involved.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Expects a dialog to have been shown already; it reads the message of the most recent one.
	 */
	static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static Map<String, String> account(String email) {
		for (Map<String, String> r : StandInServer.records("accounts"))
			if (email.equals(r.get("UserEmail"))) return r;
		return null;
	}

	/**
	 * Uses id 7 to match the seeded UserProfileID. It does not clear the table, so it is meant for
	 * a fresh install.
	 */
	void loginRow(String email) {
		LoginDBAdapter db = new LoginDBAdapter(app).Open();
		db.insertdata(email, 7);
		db.close();
	}

	/** The stored profile's value of a column, or null with no profile. */
	String profile(String column) {
		ProfileDBAdapter db = new ProfileDBAdapter(app).Open();
		Cursor c = db.fetchallProfileDetails();
		// Local column names ("country", "email", "username") differ from the server's tag names.
		// An empty table gives null rather than throwing.
		String v = c.getCount() == 0 ? null : c.getString(c.getColumnIndex(column));
		c.close();
		db.close();
		return v;
	}

	/**
	 * Same positional order as the insert in login.storeProfile: speciality is 7th, country 11th,
	 * parent 17th and profession 19th. Everything else is fixed to the seeded account's values.
	 */
	void storeProfile(String parent, String profession, String speciality, String country) {
		ProfileDBAdapter db = new ProfileDBAdapter(app).Open();
		db.insertDetailData("7", "Mrs", "Parent Example", "secret1", EMAIL, "5550100", speciality, "", "", "",
				country, "61", "True", "True", "", "", parent, "", profession, "", "");
		db.close();
	}

	@Test
	public void logInRefusesAWrongPairThenStoresLoginAndProfileAndOpensHome() {
		login screen = open(login.class);
		type(screen, R.id.txtEmail, EMAIL);
		type(screen, R.id.txtPassword, "wrong");
		screen.findViewById(R.id.btnLogin).performClick();
		settle();
		assertEquals("Invalid e-mail or password", dialogMessage());
		// The refused attempt stores nothing, because the profile is written only inside the
		// success callback.
		assertNull(profile("email"));

		// Same screen, and the email field still holds EMAIL, so only the password changes.
		type(screen, R.id.txtPassword, "secret1");
		screen.findViewById(R.id.btnLogin).performClick();
		settle();
		LoginDBAdapter logins = new LoginDBAdapter(app).Open();
		Cursor row = logins.fetchalllogin();
		assertEquals(EMAIL, row.getString(row.getColumnIndex("Email_Id")));
		// The login row's id is the parsed UserProfileID, 7 from setUp.
		assertEquals(7, row.getInt(row.getColumnIndex("_Id")));
		row.close();
		logins.close();
		NewLoginDBAdapter details = new NewLoginDBAdapter(app).Open();
		Cursor d = details.fetchallLoginDetails();
		assertEquals("Parent Example", d.getString(d.getColumnIndex("uname")));
		d.close();
		details.close();
		// The country comes from the GetInfo profile fetch, not from the login response.
		assertEquals("Australia", profile("country"));
		assertEquals(HomeFragment.class.getName(), started().getComponent().getClassName());
		// the password goes in the body of an https request, never in a URL
		assertTrue(StandInServer.requests().contains("POST https://www.parenting-app.example/android_apps/bramevel_account/Login/default.aspx"));
	}

	@Test
	public void forgotPasswordSendsTheResetThenTheNewPasswordLogsIn() {
		EnterEmailScreen screen = open(EnterEmailScreen.class);
		type(screen, R.id.txtEmail, "nobody@mail.example");
		screen.findViewById(R.id.btnSendReset).performClick();
		settle();
		// An unregistered address is refused with a dialog and no next screen is started.
		assertEquals("This e-mail is not registered", dialogMessage());
		assertNull(started());

		type(screen, R.id.txtEmail, EMAIL);
		screen.findViewById(R.id.btnSendReset).performClick();
		settle();
		// Index 1 is the second ForgotPassword post; index 0 was the refused nobody@ request.
		assertEquals(EMAIL, StandInServer.posted("ForgotPassword/default.aspx").get(1).get("email"));
		Intent sent = started();
		assertEquals(Resend_Email.class.getName(), sent.getComponent().getClassName());
		Resend_Email resend = open(Resend_Email.class, sent);
		resend.findViewById(R.id.backtologin).performClick();
		Intent back = started();
		assertEquals(EnterEmailScreen.class.getName(), back.getComponent().getClassName());
		EnterEmailScreen again = open(EnterEmailScreen.class, back);
		assertEquals(EMAIL, text(again, R.id.txtEmail));
		// The greeting joins the account's title and name, giving "Mrs Parent Example".
		assertTrue(text(again, R.id.txtGreeting).contains("Mrs Parent Example"));

		again.findViewById(R.id.btnNewPassword).performClick();
		Intent reset = started();
		assertEquals(Update_password.class.getName(), reset.getComponent().getClassName());
		assertEquals("Parent Example", reset.getStringExtra("UserName"));
		Update_password update = open(Update_password.class, reset);
		type(update, R.id.new_password, "fresh2");
		type(update, R.id.confirm_password, "fresh2");
		update.findViewById(R.id.Updatepassword).performClick();
		settle();
		Intent done = started();
		assertEquals("updatepassword", done.getStringExtra("from"));
		// The password update goes to a different host than the login and GetInfo calls.
		assertTrue(StandInServer.requests().contains("POST https://www.clinic-app.example/android_apps/Bramevel_account/UpdatePassword/"));
		open(EnterEmailScreen.class, done).findViewById(R.id.btnBackToLogin).performClick();
		login screen2 = open(login.class, started());
		// After the reset the old password secret1 must fail and only fresh2 must open home.
		type(screen2, R.id.txtPassword, "secret1");
		screen2.findViewById(R.id.btnLogin).performClick();
		settle();
		assertEquals("Invalid e-mail or password", dialogMessage());
		type(screen2, R.id.txtPassword, "fresh2");
		screen2.findViewById(R.id.btnLogin).performClick();
		settle();
		assertEquals(HomeFragment.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void updatePasswordRefusesEmptyUnmatchedOrUnaskedPasswords() {
		Intent i = new Intent().putExtra("email", EMAIL).putExtra("UserTitle", "Mrs").putExtra("UserName", "Parent Example");
		Update_password screen = open(Update_password.class, i);
		View button = screen.findViewById(R.id.Updatepassword);
		// The empty-field check runs first and is shown as a toast, with no server call.
		button.performClick();
		assertEquals(app.getString(R.string.Enter_New_Password), ShadowToast.getTextOfLatestToast());
		type(screen, R.id.new_password, "fresh2");
		type(screen, R.id.confirm_password, "fresh3");
		button.performClick();
		assertEquals(app.getString(R.string.new_confirmed_pwd_not_match), ShadowToast.getTextOfLatestToast());
		// Both local checks stopped the request, so nothing has been posted yet.
		assertTrue(StandInServer.posted("UpdatePassword").isEmpty());

		type(screen, R.id.confirm_password, "fresh2");
		button.performClick();
		settle();
		// This account never asked for a reset, so the server refuses and the stored password
		// stays secret1.
		assertEquals("No password reset was asked for this e-mail", dialogMessage());
		assertEquals("secret1", account(EMAIL).get("UserPassword"));
		assertNull(started());
	}

	@Test
	public void myAccountShowsTheProfileAndEditProfileChangesNameAndCountry() {
		loginRow(EMAIL);
		storeProfile("True", "", "", "Australia");
		MyAccount mine = open(MyAccount.class);
		assertEquals("Mrs Parent Example", text(mine, R.id.txtName));
		// The mobile line prefixes the stored country code with "+" and a space: 61 and 5550100
		// give "+61 5550100".
		assertEquals("+61 5550100", text(mine, R.id.txtMobile));
		assertEquals(View.GONE, mine.findViewById(R.id.rowProfession).getVisibility());
		mine.findViewById(R.id.btnEdit).performClick();
		EditProfile edit = open(EditProfile.class, started());
		assertEquals("Australia", text(edit, R.id.txtCountry));

		// The country row goes through EditCountryList, which hands back the typed name.
		type(edit, R.id.txtName, "Parent Renamed");
		edit.findViewById(R.id.layoutCountry).performClick();
		EditCountryList list = open(EditCountryList.class, started());
		ListView countries = list.getListView();
		int brazil = 0;
		while (!((Cursor) countries.getItemAtPosition(brazil)).getString(1).trim().equals("Brazil")) brazil++;
		shadowOf(countries).performItemClick(brazil);
		Intent chosen = started();
		// The chosen row hands back its flag file name, and EditProfile turns that into the
		// R.drawable.flag_br image.
		assertEquals("flag_br.png", chosen.getStringExtra("ImageName"));
		edit = open(EditProfile.class, chosen);
		assertEquals("Brazil", text(edit, R.id.txtCountry));
		assertEquals("Parent Renamed", text(edit, R.id.txtName));
		assertEquals(R.drawable.flag_br, shadowOf(((android.widget.ImageView) edit.findViewById(R.id.imgFlag)).getDrawable())
				.getCreatedFromResId());

		edit.findViewById(R.id.btnSave).performClick();
		settle();
		Map<String, String> a = account(EMAIL);
		assertEquals("Parent Renamed", a.get("UserName"));
		// Choosing Brazil also changes the country code the server stores, 55 in place of 61.
		assertEquals("55", a.get("UserCountryCode"));
		assertEquals("Brazil", profile("country"));
		assertEquals(MyAccount.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void newPersonalDetailsCompletesTheProfileFromTheHomePrompt() {
		loginRow(EMAIL);
		storeProfile("False", "Paediatrician", "", "");
		// The percentage extra is only shown on screen, as "60 % Complete".
		New_Personal_Details screen = open(New_Personal_Details.class, new Intent().putExtra("percentage", "60"));
		assertEquals("60 % Complete", text(screen, R.id.txtPercentage));
		// no country chosen: none is sent, and the account keeps its own
		assertEquals(app.getString(R.string.Select_Your_Country), ((Spinner) screen.findViewById(R.id.spnCountry)).getSelectedItem());
		type(screen, R.id.txtSpecialization, "Neonatology");
		screen.findViewById(R.id.btnSave).performClick();
		settle();
		// With the spinner left on its prompt, the first UpdateProfile post has no country key at
		// all.
		assertFalse(StandInServer.posted("UpdateProfile/default.aspx").get(0).containsKey("country"));
		assertEquals("Neonatology", account(EMAIL).get("UserSpecialization"));
		assertEquals("Neonatology", profile("speciality"));
		// The profile was seeded with an empty country, so Australia here comes from the server
		// account after the save.
		assertEquals("Australia", profile("country"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void getInfoFetchesAMissingProfileThenOpensMyAccountOrAskADoctor() {
		loginRow(EMAIL);
		// No profile is stored yet, so GetInfo must fetch one before the continue button appears.
		GetInfo fetch = open(GetInfo.class, new Intent().putExtra("frmPage", "MA"));
		assertEquals("Parent Example", profile("username"));
		assertEquals(View.VISIBLE, fetch.findViewById(R.id.btnContinue).getVisibility());
		fetch.findViewById(R.id.btnContinue).performClick();
		assertEquals(MyAccount.class.getName(), started().getComponent().getClassName());

		// With the profile stored it moves on at once.
		open(GetInfo.class, new Intent().putExtra("frmPage", "AD"));
		assertEquals(AskDoctorTabStripFragment.class.getName(), started().getComponent().getClassName());
		// Only the first open fetched the profile; the second found it stored and did not contact
		// the server.
		assertEquals(1, StandInServer.posted("Getinfo/default.aspx").size());
		assertTrue(requested("GET https://www.parenting-app.example/android_apps/bramevel_account/Getinfo/default.aspx?uid="));
	}

	@Test
	public void getInfoTellsADisabledAccount() {
		loginRow("gone@mail.example");
		GetInfo screen = open(GetInfo.class, new Intent().putExtra("frmPage", "MA"));
		assertEquals(app.getString(R.string.Ped_Account_disabled_deactivated_contact_us), dialogMessage());
		assertNull(profile("email"));
		// The continue button stays hidden and no screen starts, so the user cannot go on without
		// a profile.
		assertEquals(View.GONE, screen.findViewById(R.id.btnContinue).getVisibility());
		assertNull(started());
	}

	@Test
	public void postFeedbackSendsTheTextRefusingAnEmptyOne() {
		loginRow(EMAIL);
		PostFeedback screen = open(PostFeedback.class, new Intent().putExtra("title", "Send Feedback"));
		screen.findViewById(R.id.btnSend).performClick();
		// An empty feedback is refused by a toast before any post.
		assertEquals(app.getString(R.string.Enter_your_feedback), ShadowToast.getTextOfLatestToast());
		type(screen, R.id.txtFeedback, "Very useful");
		screen.findViewById(R.id.btnSend).performClick();
		settle();
		Map<String, String> sent = StandInServer.records("feedback").get(0);
		assertEquals(EMAIL, sent.get("email"));
		// The title comes from the intent extra and the email from the login row seeded above.
		assertEquals("Send Feedback", sent.get("title"));
		assertEquals("Very useful", sent.get("feedback"));
		assertEquals(1, StandInServer.posted("Feedback/default.aspx").size());
		assertTrue(screen.isFinishing());
	}
}
