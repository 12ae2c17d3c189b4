package bramevel.parenting;

import static bramevel.parenting.AccountsTest.account;
import static bramevel.parenting.AccountsTest.dialogMessage;
import static bramevel.parenting.AccountsTest.text;
import static bramevel.parenting.AccountsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.server.StandInServer;

/** Sign-up: CreatePassword, SelectProfession, the details screens, the server account, VerificationScreen. */
public class SignUpTest extends AppTest {
	@Before
	public void setUp() throws Exception {
		install();
		startServer();
	}

	/**
	 * Asserts the class of the next started screen and returns its intent, so the test can open
	 * that screen with the same extras.
	 */
	private Intent next(Class<?> expected) {
		Intent i = started();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	private int loginRows() {
		LoginDBAdapter db = new LoginDBAdapter(app).Open();
		Cursor c = db.fetchalllogin();
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	private String profile(String column) {
		ProfileDBAdapter db = new ProfileDBAdapter(app).Open();
		Cursor c = db.fetchallProfileDetails();
		// Gives null when there is no profile row, instead of reading from an empty cursor.
		String v = c.getCount() == 0 ? null : c.getString(c.getColumnIndex(column));
		c.close();
		db.close();
		return v;
	}

	/** Fills Geographic_Details (country at position 3, Australia, after the row that chooses none) and submits. */
	private Geographic_Details submitDetails(Intent i, String mobile) {
		// Opening from the given intent keeps the extras the earlier screens set. The settle after
		// submit lets the registration request finish before the caller checks the result.
		Geographic_Details geo = open(Geographic_Details.class, i);
		((Spinner) geo.findViewById(R.id.spnCountry)).setSelection(3);
		type(geo, R.id.txtCity, "Sydney");
		type(geo, R.id.txtMobile, mobile);
		geo.findViewById(R.id.btnSubmit).performClick();
		settle();
		return geo;
	}

	@Test
	public void parentSignsUpThenVerifiesTheAccount() {
		CreatePassword create = open(CreatePassword.class, new Intent().putExtra("from", "login").putExtra("email", "new@mail.example"));
		type(create, R.id.txtFullName, "New Parent");
		type(create, R.id.txtPassword, "pw1");
		// Mismatched passwords show a toast and the screen stays; retyping the confirmation lets
		// Next through.
		type(create, R.id.txtConfirmPassword, "pw2");
		create.findViewById(R.id.btnNext).performClick();
		assertEquals(app.getString(R.string.new_confirmed_pwd_not_match), ShadowToast.getTextOfLatestToast());
		type(create, R.id.txtConfirmPassword, "pw1");
		create.findViewById(R.id.btnNext).performClick();
		SelectProfession select = open(SelectProfession.class, next(SelectProfession.class));
		// The second profession button chooses the parent path, passed on as user_type "parent".
		select.findViewById(R.id.ButtonTest2).performClick();
		Intent geo = next(Geographic_Details.class);
		assertEquals("parent", geo.getStringExtra("user_type"));
		// A details screen with no country chosen refuses to submit with a toast, and nothing
		// reaches the register page.
		Geographic_Details untouched = open(Geographic_Details.class, geo);
		type(untouched, R.id.txtMobile, "5550123");
		untouched.findViewById(R.id.btnSubmit).performClick();
		assertEquals(app.getString(R.string.Select_Your_Country), ShadowToast.getTextOfLatestToast());
		assertTrue(StandInServer.posted("Register/default.aspx").isEmpty());
		submitDetails(geo, "5550123");

		// The account holds the first password, parent flag True and country code 61 for the
		// chosen row. The profile has the name, but there is still no login row.
		Map<String, String> a = account("new@mail.example");
		assertEquals("pw1", a.get("UserPassword"));
		assertTrue(StandInServer.requests().contains("POST https://www.parenting-app.example/android_apps/bramevel_account/Register/default.aspx"));
		assertEquals("True", a.get("UserParent"));
		assertEquals("61", a.get("UserCountryCode"));
		assertEquals("New Parent", profile("username"));
		assertEquals(0, loginRows());
		Intent verify = next(VerificationScreen.class);
		// The verification screen is told that the e-mail is not verified yet.
		assertEquals("False", verify.getStringExtra("Verifyemail_flag"));

		VerificationScreen screen = open(VerificationScreen.class, verify);
		assertTrue(text(screen, R.id.txtVerifyEmail).endsWith(app.getString(R.string.acc_Not_verified)));
		// Verifying marks the e-mail verified on the server and sets both verify flags in the
		// profile. It then adds the login row and goes home.
		screen.findViewById(R.id.btnVerify).performClick();
		settle();
		assertEquals("True", account("new@mail.example").get("UserEmailVerify"));
		assertEquals("True", profile("email_verify"));
		assertEquals("True", profile("mobile_verify"));
		assertEquals(1, loginRows());
		next(HomeFragment.class);
	}

	@Test
	public void doctorGivesProfessionDetailsBeforeTheGeographicOnes() {
		Intent i = new Intent().putExtra("from", "createpassword").putExtra("title", "Dr").putExtra("fullname", "New Doctor")
				.putExtra("email", "doc@mail.example").putExtra("confirm_password", "pw1");
		// The first profession button is the doctor path, which passes through ProfessionDetails
		// before the geographic screen.
		open(SelectProfession.class, i).findViewById(R.id.ButtonTest1).performClick();
		ProfessionDetails prof = open(ProfessionDetails.class, next(ProfessionDetails.class));
		// An empty profession is refused with a toast.
		prof.findViewById(R.id.btnNext).performClick();
		assertEquals(app.getString(R.string.Enter_Profession), ShadowToast.getTextOfLatestToast());
		type(prof, R.id.txtProfession, "Paediatrician");
		type(prof, R.id.txtSpecialization, "Neonatology");
		type(prof, R.id.txtDocRegNo, "REG-1");
		prof.findViewById(R.id.btnNext).performClick();
		Intent geo = next(Geographic_Details.class);
		assertEquals("doctor", geo.getStringExtra("user_type"));
		submitDetails(geo, "5550124");

		// A doctor account has parent flag False and carries the registration number. The
		// specialisation lands in the profile's speciality column.
		Map<String, String> a = account("doc@mail.example");
		assertEquals("False", a.get("UserParent"));
		assertEquals("REG-1", a.get("UserDocRegNO"));
		assertEquals("Neonatology", profile("speciality"));
		next(VerificationScreen.class);
	}

	@Test
	public void existingLoginWithoutProfileCreatesItsPasswordOnce() {
		StandInServer.add("accounts", "UserProfileID", "9", "UserEmail", "social@mail.example", "UserName", "Social User");
		LoginDBAdapter logins = new LoginDBAdapter(app).Open();
		logins.insertdata("social@mail.example", 9);
		logins.close();
		// as splash sends it
		CreatePasswordUpdateNew create = open(CreatePasswordUpdateNew.class, new Intent().putExtra("from", "updatefrom")
				.putExtra("freshemail", "social@mail.example").putExtra("Social_Uname", "Social User"));
		// The e-mail field is locked, and the name is prefilled from Social_Uname.
		assertFalse(create.findViewById(R.id.txtEmail).isEnabled());
		assertEquals("Social User", text(create, R.id.txtFullName));
		type(create, R.id.txtPassword, "pw9");
		type(create, R.id.txtConfirmPassword, "pw9");
		create.findViewById(R.id.btnNext).performClick();
		open(SelectProfession.class, next(SelectProfession.class)).findViewById(R.id.ButtonTest2).performClick();
		Intent geo = next(Geographic_Details.class);
		submitDetails(geo, "5550125");
		assertEquals("pw9", account("social@mail.example").get("UserPassword"));
		// The profile reuses the account's existing id, 9, rather than getting a new one.
		assertEquals("9", profile("profile_id"));
		next(VerificationScreen.class);

		// Now that the account has a password the same e-mail is refused.
		Geographic_Details again = submitDetails(geo, "5550126");
		// The refusal comes as a dialog and the details screen stays open. The stored mobile is
		// still the first one, so nothing was overwritten.
		assertEquals("This e-mail is already registered", dialogMessage());
		assertFalse(again.isFinishing());
		assertEquals("5550125", account("social@mail.example").get("UserMobile"));
	}
}
