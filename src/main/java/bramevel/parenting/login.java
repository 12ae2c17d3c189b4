/*
 * Runs the email-and-password sign-in screen and keeps the app's local account tables in step with
 * the server. onCreate colours the status bar, clears the notification that opened the screen,
 * makes sure the login database exists and wires three buttons. The login button checks the
 * fields, then hands the encoded pair to an AccountRequest whose received callback stores the
 * profile first (through storeProfile) and then the login rows. Its done callback replaces the
 * task with the home screen. storeProfile is static so other code can reuse the same GetInfo fetch
 * and the same single-row replacement of the profile table.
 */
package bramevel.parenting;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Log in with email and password. The server checks the pair; on success the login row, the login
 * details and the profile (fetched as GetInfo does) are stored and the home screen opens. Links to
 * the forgotten-password screen and to sign-up.
 */
public class login extends AppCompatActivity {
	/**
	 * An instance field, while the GetInfo address is static because the static storeProfile
	 * builds its request from it.
	 */
	String LoginURL = "https://www.parenting-app.example/android_apps/bramevel_account/Login/default.aspx";
	static final String GetInfoURL = "https://www.parenting-app.example/android_apps/bramevel_account/Getinfo/default.aspx";

	/**
	 * setStatusBarColor needs API 21; the SDK check below guards it, and this annotation silences
	 * the lint warning about it.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		getSupportActionBar().setTitle(getResources().getString(R.string.Log_In));

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar));
		}

		// opened from a notification: clear it, as NotiWebPage does
		if (getIntent().getExtras() != null && getIntent().hasExtra("NotifID")) {
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// hasExtra was checked just above, so the -1 default is never the id that gets
			// cancelled.
			mNotificationManager.cancel(getIntent().getIntExtra("NotifID", -1));
		}

		NewLoginManager dbhndle = new NewLoginManager(login.this);
		try {
			// The database is created before any button can run a query against it; an IOException
			// becomes an Error, which ends the app instead of letting later steps fail.
			dbhndle.createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
		dbhndle.close();

		final EditText txtEmail = (EditText) findViewById(R.id.txtEmail);
		final EditText txtPassword = (EditText) findViewById(R.id.txtPassword);
		Button btnLogin = (Button) findViewById(R.id.btnLogin);
		Button btnForgot = (Button) findViewById(R.id.btnForgot);
		Button btnSignUp = (Button) findViewById(R.id.btnSignUp);

		// A caller such as the forgotten-password screen can pass the address back, so the user
		// does not have to type it again.
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString("email") != null) {
			txtEmail.setText(extras.getString("email"));
		}

		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The email is trimmed but the password is not, so leading or trailing spaces in a
				// password are sent as typed.
				final String email = txtEmail.getText().toString().trim();
				final String password = txtPassword.getText().toString();
				if (email.equals("")) {
					Toast.makeText(login.this, getResources().getString(R.string.Enter_Email), Toast.LENGTH_SHORT).show();
				} else if (password.equals("")) {
					Toast.makeText(login.this, getResources().getString(R.string.Enter_Password), Toast.LENGTH_SHORT).show();
				} else {
					new AccountRequest(login.this, R.string.Log_In, R.string.Logging_in, "Login") {
						String received(XMLParser parser, Element e) throws Exception {
							// Read before the profile fetch, but it is used only after the profile
							// has been stored.
							String userid = parser.getValue(e, "UserProfileID");
							// the profile first: a disabled account stores nothing
							if (storeProfile(login.this, email) == null) {
								return getResources().getString(R.string.Ped_Account_disabled_deactivated_contact_us);
							}
							LoginDBAdapter logindb = new LoginDBAdapter(login.this);
							logindb.Open();
							// Clearing first keeps the login table at one row, so a previous
							// user's row never stays next to the new one.
							logindb.deleteAllLogin();
							// The id is parsed after trimming. A non-numeric value throws from
							// received, which is declared to throw, before any login row is
							// inserted; the profile has already been stored by then.
							logindb.insertdata(email, Integer.parseInt(userid.trim()));
							logindb.close();
							NewLoginDBAdapter newlogindb = new NewLoginDBAdapter(login.this);
							newlogindb.Open();
							newlogindb.insertLoginData(parser.getValue(e, "UserName"),
									parser.getValue(e, "UserCountry"), parser.getValue(e, "UserMobile"));
							newlogindb.close();
							return null;
						}

						void done() {
							Intent intent = new Intent(login.this, HomeFragment.class);
							// NEW_TASK with CLEAR_TASK empties the back stack, so Back from the
							// home screen cannot return to this login screen.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							finish();
						}

						String refused(String message) {
							// An empty server message becomes the generic invalid-pair text; the
							// tests expect "Invalid e-mail or password" after a wrong password.
							return message.equals("") ? getResources().getString(R.string.Invalid_email_or_password) : message;
						}
					}.start(LoginURL, "email=" + URLEncoder.encode(email) + "&pwd=" + URLEncoder.encode(password));
				}
			}
		});

		btnForgot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(login.this, EnterEmailScreen.class);
				// The "from" extra marks the caller as login, and the trimmed email goes along so
				// the next screen can prefill it.
				i.putExtra("from", "login");
				i.putExtra("email", txtEmail.getText().toString().trim());
				startActivity(i);
			}
		});

		btnSignUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(login.this, CreatePassword.class);
				i.putExtra("from", "login");
				i.putExtra("email", txtEmail.getText().toString().trim());
				startActivity(i);
			}
		});
	}

	/**
	 * Fetches the profile of the account email from the server, as GetInfo does, and stores it in
	 * place of any stored profile (ProfileDBAdapter.insertDetailData, GetInfo's order). Call it off
	 * the UI thread. Returns the profile id, or null when the server reports no active account.
	 */
	static String storeProfile(Context ctx, String email) throws Exception {
		XMLParser parser = new XMLParser();
		// The trimmed, URL-encoded address goes in the uid query parameter of a GET request; the
		// tests check for a request starting with ".../Getinfo/default.aspx?uid=".
		String xml = parser.getXmlFromUrl(GetInfoURL + "?uid=" + URLEncoder.encode(email.trim()));
		Document doc = parser.getDomElement(xml);
		NodeList nl = doc.getElementsByTagName("GetInfo");
		// A response without a GetInfo element counts as no active account, the same as a failed
		// flag.
		if (nl.getLength() == 0) {
			return null;
		}
		Element e = (Element) nl.item(0);
		// The tag name is spelled "Sucess" as the server sends it, and only the exact string
		// "True" passes; "true" or an empty value returns null before anything is written.
		if (!parser.getValue(e, "Sucess").equals("True")) {
			return null;
		}
		String userProfileID = parser.getValue(e, "UserProfileID");
		ProfileDBAdapter profiledb = new ProfileDBAdapter(ctx);
		profiledb.Open();
		// Deleting before inserting leaves exactly one profile row, which the profile readers in
		// the tests rely on.
		profiledb.deleteAllProfile();
		// The arguments are positional: id, title, name, password, email, mobile, speciality,
		// address, city, PIN, country, country code, the two verify flags, DOB, image, parent,
		// table, profession, state, registration number. Moving one shifts every later column.
		profiledb.insertDetailData(userProfileID, parser.getValue(e, "UserTitle"), parser.getValue(e, "UserName"),
				parser.getValue(e, "UserPassword"), parser.getValue(e, "UserEmail"), parser.getValue(e, "UserMobile"),
				parser.getValue(e, "UserSpecialization"), parser.getValue(e, "UserAddress"), parser.getValue(e, "UserCity"),
				parser.getValue(e, "UserPIN"), parser.getValue(e, "UserCountry"), parser.getValue(e, "UserCountryCode"),
				parser.getValue(e, "UserMobileVerify"), parser.getValue(e, "UserEmailVerify"), parser.getValue(e, "UserDOB"),
				parser.getValue(e, "UserProfileImage"), parser.getValue(e, "UserParent"), parser.getValue(e, "UserTable"),
				parser.getValue(e, "UserProfession"), parser.getValue(e, "UserState"), parser.getValue(e, "UserDocRegNO"));
		profiledb.close();
		// The id comes from the GetInfo response, not from the login response that the caller
		// parses separately.
		return userProfileID;
	}
}
