/*
 * Lets a new account confirm its email and mobile. onCreate reads the five extras, each trimmed
 * with null turned into "", shows both contacts with a Verified or Not verified label, and the
 * button starts an AccountRequest with all five values as encoded query parameters. Its received
 * callback returns a message string when no profile can be stored and null once the login is
 * stored; done then opens the home screen on a fresh task.
 */
package bramevel.parenting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;

import org.w3c.dom.Element;

/**
 * Shows the new account's email and mobile with their verification flags (extras Email, Code,
 * MobilNo, Verifyemail_flag, Verifymobile_flag, from splash or sign-up). Confirm sends them to the
 * server; when the server confirms, the stored profile is fetched again (as GetInfo does), the login
 * row is stored if there is none, and the home screen opens.
 */
public class VerificationScreen extends AppCompatActivity {
	/**
	 * Endpoint the confirm request goes to; the click handler appends the query parameters.
	 */
	String VerifyURL = "https://www.parenting-app.example/android_apps/bramevel_account/Verification/default.aspx";
	/**
	 * Start as "" so the labels and the query still build when the intent carries no extras.
	 */
	String Email = "", Code = "", MobilNo = "", Verifyemail_flag = "", Verifymobile_flag = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verification_screen);
		getSupportActionBar().setTitle(getResources().getString(R.string.acc_Verification));

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar));
		}

		Bundle b = getIntent().getExtras();
		if (b != null) {
			Email = text(b.getString("Email"));
			Code = text(b.getString("Code"));
			MobilNo = text(b.getString("MobilNo"));
			Verifyemail_flag = text(b.getString("Verifyemail_flag"));
			Verifymobile_flag = text(b.getString("Verifymobile_flag"));
		}

		TextView txtVerifyEmail = (TextView) findViewById(R.id.txtVerifyEmail);
		TextView txtVerifyMobile = (TextView) findViewById(R.id.txtVerifyMobile);
		Button btnVerify = (Button) findViewById(R.id.btnVerify);
		txtVerifyEmail.setText(Email + " - " + status(Verifyemail_flag));
		// The whole number is trimmed before the status is added; with Code and MobilNo both empty
		// the line reads "+ - " followed by the status.
		txtVerifyMobile.setText(("+" + Code + " " + MobilNo).trim() + " - " + status(Verifymobile_flag));

		btnVerify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AccountRequest(VerificationScreen.this, R.string.acc_Verification, R.string.Verifying_your_account, "Verification") {
					String received(XMLParser parser, Element e) throws Exception {
						// Fetches and stores the profile for this email; a null id means no usable
						// profile, and the returned text becomes the disabled-account message.
						String userid = login.storeProfile(VerificationScreen.this, Email);
						if (userid == null) {
							return getResources().getString(R.string.Ped_Account_disabled_deactivated_contact_us);
						}
						LoginDBAdapter logindb = new LoginDBAdapter(VerificationScreen.this);
						logindb.Open();
						Cursor loginCur = logindb.fetchalllogin();
						// Inserts only when the login table is empty, so confirming again does not
						// add a second login row.
						if (loginCur.getCount() == 0) {
							// parseInt throws on a non-numeric id, and received passes that on, as
							// it declares throws Exception.
							logindb.insertdata(Email, Integer.parseInt(userid.trim()));
						}
						loginCur.close();
						logindb.close();
						return null;
					}

					void done() {
						Intent intent = new Intent(VerificationScreen.this, HomeFragment.class);
						// NEW_TASK with CLEAR_TASK removes this and every earlier screen of the
						// task, so back from home does not return here.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					}
				}.start(VerifyURL + "?email=" + URLEncoder.encode(Email) + "&code=" + URLEncoder.encode(Code)
						+ "&mobile=" + URLEncoder.encode(MobilNo) + "&emailverify=" + URLEncoder.encode(Verifyemail_flag)
						+ "&mobileverify=" + URLEncoder.encode(Verifymobile_flag));
			}
		});
	}

	private static String text(String s) {
		// Null-safe trim used for each extra.
		return s == null ? "" : s.trim();
	}

	private String status(String flag) {
		// Only "True", in any letter case, counts as verified; "" or "false" show Not verified.
		// The flag is never null here because text() turned nulls into "".
		return getResources().getString(flag.equalsIgnoreCase("True") ? R.string.acc_Verified : R.string.acc_Not_verified);
	}
}
