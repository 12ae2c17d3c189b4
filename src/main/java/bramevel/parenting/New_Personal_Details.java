/*
 * Fills the profile form from the one stored profile row, then on Save builds a single GET query
 * for the account service's update endpoint and hands it to AccountRequest. onCreate reads the
 * profile first, because the email and the parent flag it sets are needed later. The email
 * identifies the account in the query. The flag both hides the profession fields and drops them
 * from the query. The country list and the code list are filled together by
 * Geographic_Details.loadCountries and read at the same spinner index.
 */
package bramevel.parenting;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Completes the profile from the home screen's prompt (extra percentage, e.g. "60"): the fields the
 * prompt scores (name, mobile, country, and for others than parents profession and speciality),
 * filled from the stored profile. Save updates the account on the server, stores the profile again
 * (as GetInfo does) and returns home.
 */
public class New_Personal_Details extends AppCompatActivity {
	String UpdateURL = "https://www.parenting-app.example/android_apps/bramevel_account/UpdateProfile/default.aspx";
	/**
	 * Stays "" when there is no profile row, and is then sent as an empty email value.
	 */
	String email = "";
	boolean isParent = false;
	/**
	 * Read at the same index as countries, so a country's code sits at that country's position.
	 */
	List<String> countries = new ArrayList<String>();
	List<String> codes = new ArrayList<String>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_personal_details);
		getSupportActionBar().setTitle(getResources().getString(R.string.Complete_Your_Profile));

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar));
		}

		TextView txtPercentage = (TextView) findViewById(R.id.txtPercentage);
		final EditText txtName = (EditText) findViewById(R.id.txtName);
		final EditText txtMobile = (EditText) findViewById(R.id.txtMobile);
		final Spinner spnCountry = (Spinner) findViewById(R.id.spnCountry);
		final EditText txtProfession = (EditText) findViewById(R.id.txtProfession);
		final EditText txtSpecialization = (EditText) findViewById(R.id.txtSpecialization);
		Button btnSave = (Button) findViewById(R.id.btnSave);

		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString("percentage") != null) {
			txtPercentage.setText(extras.getString("percentage") + " % Complete");
		}

		// Loaded before the adapter is built and before the stored country is matched against the
		// list.
		Geographic_Details.loadCountries(this, countries, codes);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, countries);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnCountry.setAdapter(adapter);

		ProfileDBAdapter profiledb = new ProfileDBAdapter(this);
		profiledb.Open();
		Cursor cur = profiledb.fetchallProfileDetails();
		// With no profile row the form stays empty and isParent stays false, so the profession
		// fields stay visible.
		if (cur != null && cur.getCount() != 0) {
			cur.moveToFirst();
			email = column(cur, "email");
			txtName.setText(column(cur, "username"));
			txtMobile.setText(column(cur, "mobno"));
			txtProfession.setText(column(cur, "profession"));
			txtSpecialization.setText(column(cur, "speciality"));
			// Only the text "true", in any case and with spaces around it, counts as a parent; a
			// null column becomes "" and so counts as false.
			isParent = column(cur, "parent").toLowerCase().trim().equals("true");
			// There is no break, so if several entries match, the last one is selected; with no
			// match, the spinner keeps its first entry.
			for (int i = 0; i < countries.size(); i++) {
				if (countries.get(i).equalsIgnoreCase(column(cur, "country").trim())) {
					spnCountry.setSelection(i);
				}
			}
		}
		// Closed only after every column has been copied into the views and fields.
		if (cur != null) {
			cur.close();
		}
		profiledb.close();
		// Fields hidden here are also left out of the query on Save.
		if (isParent) {
			txtProfession.setVisibility(View.GONE);
			txtSpecialization.setVisibility(View.GONE);
		}

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String name = txtName.getText().toString().trim();
				final int pos = spnCountry.getSelectedItemPosition();
				// Only the name is required; an empty mobile is still sent, as "&mobile=".
				if (name.equals("")) {
					Toast.makeText(New_Personal_Details.this, getResources().getString(R.string.Enter_Name), Toast.LENGTH_SHORT).show();
				} else {
					// Each value is URL-encoded so spaces, & or = in it can't split the query; for
					// example, the name "Ann Lee" is sent as name=Ann+Lee.
					String s = UpdateURL + "?email=" + URLEncoder.encode(email) + "&name=" + URLEncoder.encode(name)
							+ "&mobile=" + URLEncoder.encode(txtMobile.getText().toString().trim());
					// Position 0 sends neither country nor country code, so both are left out of
					// the update.
					if (pos > 0) {
						s += "&country=" + URLEncoder.encode(countries.get(pos)) + "&countrycode=" + URLEncoder.encode(codes.get(pos));
					}
					if (!isParent) {
						s += "&profession=" + URLEncoder.encode(txtProfession.getText().toString().trim())
								+ "&specialization=" + URLEncoder.encode(txtSpecialization.getText().toString().trim());
					}
					new AccountRequest(New_Personal_Details.this, R.string.Complete_Your_Profile, R.string.Saving_your_profile, "UpdateProfile") {
						String received(XMLParser parser, Element e) throws Exception {
							// Uses the email read from the stored profile, since the form has no
							// email field.
							login.storeProfile(New_Personal_Details.this, email);
							return null;
						}

						void done() {
							finish();
						}
					}.start(s);
				}
			}
		});
	}

	/**
	 * Reads a named column of the current row and maps SQL NULL to "", so callers can trim and
	 * compare without null checks.
	 */
	private static String column(Cursor cur, String name) {
		String v = cur.getString(cur.getColumnIndex(name));
		return v == null ? "" : v;
	}
}
