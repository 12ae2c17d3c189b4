package bramevel.parenting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Completes the profile from the home screen's prompt (extra percentage, e.g. "60"): the fields the
 * prompt scores (name, mobile, country, and for others than parents profession and speciality),
 * filled from the stored profile. Save updates the account on the server, stores the profile again
 * (as GetInfo does) and returns home.
 */
public class New_Personal_Details extends AppCompatActivity {
	String UpdateURL = "http://www.parenting-app.example/android_apps/bramevel_account/UpdateProfile/default.aspx";
	String Message = "";
	String email = "";
	boolean isParent = false;
	ProgressDialog dialog1;
	List<String> countries = new ArrayList<String>();
	List<String> codes = new ArrayList<String>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_personal_details);
		getSupportActionBar().setTitle(getResources().getString(R.string.Complete_Your_Profile));

		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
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

		Geographic_Details.loadCountries(this, countries, codes);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, countries);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnCountry.setAdapter(adapter);

		ProfileDBAdapter profiledb = new ProfileDBAdapter(this);
		profiledb.Open();
		Cursor cur = profiledb.fetchallProfileDetails();
		if (cur != null && cur.getCount() != 0) {
			cur.moveToFirst();
			email = column(cur, "email");
			txtName.setText(column(cur, "username"));
			txtMobile.setText(column(cur, "mobno"));
			txtProfession.setText(column(cur, "profession"));
			txtSpecialization.setText(column(cur, "speciality"));
			isParent = column(cur, "parent").toLowerCase().trim().equals("true");
			for (int i = 0; i < countries.size(); i++) {
				if (countries.get(i).equalsIgnoreCase(column(cur, "country").trim())) {
					spnCountry.setSelection(i);
				}
			}
		}
		if (cur != null) {
			cur.close();
		}
		profiledb.close();
		if (isParent) {
			txtProfession.setVisibility(View.GONE);
			txtSpecialization.setVisibility(View.GONE);
		}

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String name = txtName.getText().toString().trim();
				final int pos = spnCountry.getSelectedItemPosition();
				if (name.equals("")) {
					Toast.makeText(New_Personal_Details.this, getResources().getString(R.string.Enter_Name), Toast.LENGTH_SHORT).show();
				} else if (isNetworkAvailable()) {
					String s = UpdateURL + "?email=" + URLEncoder.encode(email) + "&name=" + URLEncoder.encode(name)
							+ "&mobile=" + URLEncoder.encode(txtMobile.getText().toString().trim());
					if (pos >= 0) {
						s += "&country=" + URLEncoder.encode(countries.get(pos)) + "&countrycode=" + URLEncoder.encode(codes.get(pos));
					}
					if (!isParent) {
						s += "&profession=" + URLEncoder.encode(txtProfession.getText().toString().trim())
								+ "&specialization=" + URLEncoder.encode(txtSpecialization.getText().toString().trim());
					}
					final String url = s;
					dialog1 = ProgressDialog.show(New_Personal_Details.this, getResources().getString(R.string.PLEASE_WAIT),
							getResources().getString(R.string.Saving_your_profile), true);
					new Thread(new Runnable() {
						public void run() {
							try {
								XMLParser parser = new XMLParser();
								String xml = parser.getXmlFromUrl(url);
								Document doc = parser.getDomElement(xml);
								NodeList nl = doc.getElementsByTagName("UpdateProfile");
								if (nl.getLength() != 0) {
									Element e = (Element) nl.item(0);
									if (parser.getValue(e, "Sucess").equals("True")) {
										login.storeProfile(New_Personal_Details.this, email);
										runOnUiThread(new Runnable() {
											public void run() {
												try {
													dialog1.dismiss();
												} catch (Exception e1) {
												}
												finish();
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
					Toast.makeText(New_Personal_Details.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private static String column(Cursor cur, String name) {
		String v = cur.getString(cur.getColumnIndex(name));
		return v == null ? "" : v;
	}

	// closes the progress dialog and shows msg (from a worker thread)
	private void showMessage(final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					dialog1.dismiss();
				} catch (Exception e) {
				}
				new AlertDialog.Builder(New_Personal_Details.this)
						.setTitle(getResources().getString(R.string.Complete_Your_Profile))
						.setMessage(msg)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						}).show();
			}
		});
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}
}
