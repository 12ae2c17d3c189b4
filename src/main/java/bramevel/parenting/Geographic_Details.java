package bramevel.parenting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Last sign-up step, reached from SelectProfession (parent) or ProfessionDetails (doctor) with the
 * sign-up bundle: country, state, city and mobile number. Submit creates the account on the server,
 * stores the profile (as GetInfo does) and the login details, and opens VerificationScreen with the
 * stored profile's email, country code, mobile and verification flags, as splash does.
 */
public class Geographic_Details extends AppCompatActivity {
	String RegisterURL = "http://www.parenting-app.example/android_apps/bramevel_account/Register/default.aspx";
	String Message = "";
	Bundle signup;
	ProgressDialog dialog1;
	List<String> countries = new ArrayList<String>();
	List<String> codes = new ArrayList<String>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geographic_details);
		getSupportActionBar().setTitle(getResources().getString(R.string.Geographic_Details));

		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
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
		txtMobile.setText(signup.getString("mob_number"));

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String mobile = txtMobile.getText().toString().trim();
				final int pos = spnCountry.getSelectedItemPosition();
				if (pos < 0) {
					Toast.makeText(Geographic_Details.this, getResources().getString(R.string.Select_Your_Country), Toast.LENGTH_SHORT).show();
				} else if (mobile.equals("")) {
					Toast.makeText(Geographic_Details.this, getResources().getString(R.string.Enter_Mobile), Toast.LENGTH_SHORT).show();
				} else if (isNetworkAvailable()) {
					final String email = value("email");
					final String s = RegisterURL + "?email=" + URLEncoder.encode(email)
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
							+ "&mobile=" + URLEncoder.encode(mobile);
					dialog1 = ProgressDialog.show(Geographic_Details.this, getResources().getString(R.string.PLEASE_WAIT),
							getResources().getString(R.string.Creating_your_account), true);
					new Thread(new Runnable() {
						public void run() {
							try {
								XMLParser parser = new XMLParser();
								String xml = parser.getXmlFromUrl(s);
								Document doc = parser.getDomElement(xml);
								NodeList nl = doc.getElementsByTagName("Register");
								if (nl.getLength() != 0) {
									Element e = (Element) nl.item(0);
									if (parser.getValue(e, "Sucess").equals("True")) {
										if (login.storeProfile(Geographic_Details.this, email) == null) {
											showMessage(getResources().getString(R.string.Ped_Account_disabled_deactivated_contact_us));
											return;
										}
										NewLoginDBAdapter newlogindb = new NewLoginDBAdapter(Geographic_Details.this);
										newlogindb.Open();
										newlogindb.insertLoginData(value("fullname"), countries.get(pos), mobile);
										newlogindb.close();
										runOnUiThread(new Runnable() {
											public void run() {
												try {
													dialog1.dismiss();
												} catch (Exception e1) {
												}
												openVerification();
											}
										});
									} else {
										Message = parser.getValue(e, "Message");
										showMessage(Message);
									}
								} else {
									showMessage(getResources().getString(R.string.Operation_failed));
								}
							} catch (Exception e) {
								showMessage(getResources().getString(R.string.Please_connectivity));
							}
						}
					}).start();
				} else {
					Toast.makeText(Geographic_Details.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// a sign-up value, "" when absent
	private String value(String key) {
		String v = signup.getString(key);
		return v == null ? "" : v;
	}

	// opens VerificationScreen with the stored profile's details, as splash does
	private void openVerification() {
		ProfileDBAdapter profiledb = new ProfileDBAdapter(this);
		profiledb.Open();
		Cursor profile_cursor = profiledb.fetchallProfileDetails();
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
		finish();
	}

	/** Fills names and codes with the countries of Country.db, in its order. */
	static void loadCountries(Context ctx, List<String> names, List<String> codes) {
		SimpleDBAdapter countrydb = new SimpleDBAdapter(ctx);
		countrydb.Open();
		Cursor cur = countrydb.fetchallCountries();
		cur.moveToFirst();
		for (int i = 0; i < cur.getCount(); i++) {
			names.add(cur.getString(cur.getColumnIndex("coun_name")).trim());
			codes.add(cur.getString(cur.getColumnIndex("coun_code")).trim());
			cur.moveToNext();
		}
		cur.close();
		countrydb.close();
	}

	// closes the progress dialog and shows msg (from a worker thread)
	private void showMessage(final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					dialog1.dismiss();
				} catch (Exception e) {
				}
				new AlertDialog.Builder(Geographic_Details.this)
						.setTitle(getResources().getString(R.string.Create_Profile))
						.setMessage(msg)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						}).show();
			}
		});
	}

	@Override
	public void onBackPressed() {
		Intent i;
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
		super.onBackPressed();
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}
}
