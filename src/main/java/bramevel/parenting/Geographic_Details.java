/*
 * Collects country, state, city and mobile to finish a registration. The values gathered by
 * earlier steps arrive as extras, are copied into signup, and are posted together with this
 * screen's fields as one form body. countries and codes are parallel lists filled by
 * loadCountries, so one spinner position indexes both. When the answer is handled, received stores
 * the profile and a login row, and done reads the stored profile back to open verification. Back
 * sends the signup bundle to the step before.
 */
package bramevel.parenting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Last sign-up step, reached from SelectProfession (parent) or ProfessionDetails (doctor) with the
 * sign-up bundle: country, state, city and mobile number. Submit creates the account on the server,
 * stores the profile (as GetInfo does) and the login details, and opens VerificationScreen with the
 * stored profile's email, country code, mobile and verification flags, as splash does.
 */
public class Geographic_Details extends AppCompatActivity {
	String RegisterURL = "https://www.parenting-app.example/android_apps/bramevel_account/Register/default.aspx";
	/**
	 * A copy of the extras, so onBackPressed can add "from" and remove "user_type" without
	 * changing the launching intent.
	 */
	Bundle signup;
	/**
	 * Parallel to codes: codes.get(i) is the code of countries.get(i). Index 0 is the placeholder
	 * row, whose code is "".
	 */
	List<String> countries = new ArrayList<String>();
	List<String> codes = new ArrayList<String>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geographic_details);
		getSupportActionBar().setTitle(getResources().getString(R.string.Geographic_Details));

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar));
		}

		signup = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
		final Spinner spnCountry = (Spinner) findViewById(R.id.spnCountry);
		final EditText txtState = (EditText) findViewById(R.id.txtState);
		final EditText txtCity = (EditText) findViewById(R.id.txtCity);
		final EditText txtMobile = (EditText) findViewById(R.id.txtMobile);
		Button btnSubmit = (Button) findViewById(R.id.btnSubmit);

		loadCountries(this, countries, codes);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, countries);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnCountry.setAdapter(adapter);
		// signup.getString gives null when there is no mob_number, and setText(null) leaves the
		// box empty.
		txtMobile.setText(signup.getString("mob_number"));

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String mobile = txtMobile.getText().toString().trim();
				final int pos = spnCountry.getSelectedItemPosition();
				// Position 0 is the placeholder and -1 means nothing is selected, so pos <= 0
				// rejects both.
				if (pos <= 0) {
					Toast.makeText(Geographic_Details.this, getResources().getString(R.string.Select_Your_Country), Toast.LENGTH_SHORT).show();
				} else if (mobile.equals("")) {
					Toast.makeText(Geographic_Details.this, getResources().getString(R.string.Enter_Mobile), Toast.LENGTH_SHORT).show();
				} else {
					// Read once so that received stores the profile under the same address that
					// was posted.
					final String email = value("email");
					// Missing sign-up keys are sent as empty parameters through value; a parent
					// with no docregno sends "docregno=". The password comes from
					// confirm_password, and the country travels as both its name and its code at
					// pos.
					new AccountRequest(Geographic_Details.this, R.string.Create_Profile, R.string.Creating_your_account, "Register") {
						String received(XMLParser parser, Element e) throws Exception {
							// When storeProfile gives null, received returns the disabled-account
							// message instead of null, and no login row is written.
							if (login.storeProfile(Geographic_Details.this, email) == null) {
								return getResources().getString(R.string.Ped_Account_disabled_deactivated_contact_us);
							}
							NewLoginDBAdapter newlogindb = new NewLoginDBAdapter(Geographic_Details.this);
							newlogindb.Open();
							// Saves the full name, the chosen country's name (not its code) and
							// the trimmed mobile number.
							newlogindb.insertLoginData(value("fullname"), countries.get(pos), mobile);
							newlogindb.close();
							return null;
						}

						void done() {
							openVerification();
						}
					}.start(RegisterURL, "email=" + URLEncoder.encode(email)
							+ "&pwd=" + URLEncoder.encode(value("confirm_password"))
							+ "&title=" + URLEncoder.encode(value("title"))
							+ "&name=" + URLEncoder.encode(value("fullname"))
							+ "&dob=" + URLEncoder.encode(value("dob"))
							+ "&usertype=" + URLEncoder.encode(value("user_type"))
							+ "&profession=" + URLEncoder.encode(value("profession"))
							+ "&specialization=" + URLEncoder.encode(value("specialization"))
							+ "&docregno=" + URLEncoder.encode(value("docregno"))
							+ "&country=" + URLEncoder.encode(countries.get(pos))
							+ "&countrycode=" + URLEncoder.encode(codes.get(pos))
							+ "&state=" + URLEncoder.encode(txtState.getText().toString().trim())
							+ "&city=" + URLEncoder.encode(txtCity.getText().toString().trim())
							+ "&mobile=" + URLEncoder.encode(mobile));
				}
			}
		});
	}

	// a sign-up value, "" when absent
	private String value(String key) {
		// Bundle.getString gives null for a missing key, and this maps it to "" so
		// URLEncoder.encode gets a string.
		String v = signup.getString(key);
		return v == null ? "" : v;
	}

	// opens VerificationScreen with the stored profile's details, as splash does
	private void openVerification() {
		ProfileDBAdapter profiledb = new ProfileDBAdapter(this);
		profiledb.Open();
		Cursor profile_cursor = profiledb.fetchallProfileDetails();
		// Reads only the first row of the profile table.
		profile_cursor.moveToFirst();
		Bundle b = new Bundle();
		b.putString("Email", profile_cursor.getString(profile_cursor.getColumnIndex("email")));
		b.putString("Code", profile_cursor.getString(profile_cursor.getColumnIndex("country_code")));
		b.putString("MobilNo", profile_cursor.getString(profile_cursor.getColumnIndex("mobno")));
		b.putString("Verifyemail_flag", profile_cursor.getString(profile_cursor.getColumnIndex("email_verify")));
		b.putString("Verifymobile_flag", profile_cursor.getString(profile_cursor.getColumnIndex("mobile_verify")));
		profile_cursor.close();
		profiledb.close();
		Intent intent = new Intent(this, VerificationScreen.class);
		intent.putExtras(b);
		startActivity(intent);
		// finish removes the form, so Back from VerificationScreen does not return to it.
		finish();
	}

	/** Fills names and codes with a first row that chooses no country, then the countries of Country.db, in its order. */
	static void loadCountries(Context ctx, List<String> names, List<String> codes) {
		// The placeholder goes first so that spinner position and list index match, with 0 meaning
		// no country. Example: the first country in Country.db lands at index 1 in both lists.
		names.add(ctx.getString(R.string.Select_Your_Country));
		codes.add("");
		SimpleDBAdapter countrydb = new SimpleDBAdapter(ctx);
		countrydb.Open();
		Cursor cur = countrydb.fetchallCountries();
		cur.moveToFirst();
		// One name and one code per cursor row, in cursor order, each trimmed.
		for (int i = 0; i < cur.getCount(); i++) {
			names.add(cur.getString(cur.getColumnIndex("coun_name")).trim());
			codes.add(cur.getString(cur.getColumnIndex("coun_code")).trim());
			cur.moveToNext();
		}
		cur.close();
		countrydb.close();
	}

	@Override
	public void onBackPressed() {
		Intent i;
		// Doctors go back to ProfessionDetails with from=geographic. Everyone else goes to
		// SelectProfession with from=other, and user_type is removed from the bundle handed back.
		if ("doctor".equals(signup.getString("user_type"))) {
			signup.putString("from", "geographic");
			i = new Intent(Geographic_Details.this, ProfessionDetails.class);
		} else {
			signup.putString("from", "other");
			signup.remove("user_type");
			i = new Intent(Geographic_Details.this, SelectProfession.class);
		}
		i.putExtras(signup);
		startActivity(i);
		// super.onBackPressed finishes this screen after the previous step has been started.
		super.onBackPressed();
	}
}
