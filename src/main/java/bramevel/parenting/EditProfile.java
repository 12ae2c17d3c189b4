/*
 * Fills the form from three sources in turn: the stored profile row, then values handed back in
 * the intent, then Country.db, which maps the country name to its code and flag. Tapping the
 * country row sends the typed name and mobile to EditCountryList and finishes this instance. Save
 * needs only a name. It sends email, name, mobile, country and code as URL-encoded query
 * parameters through AccountRequest. When the reply succeeds, the worker thread stores the profile
 * before done() switches to MyAccount.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;

import org.w3c.dom.Element;

/**
 * Edits the stored profile's name, mobile and country. The country row opens EditCountryList, which
 * starts this screen again with CountryName and ImageName (the flag file; "" and "default" when
 * the user backed out) and the typed Uname, Mobile and FromForm handed back. Save updates the
 * account on the server, stores the profile again (as GetInfo does) and returns to MyAccount.
 */
public class EditProfile extends AppCompatActivity {
	/**
	 * The Save handler appends the query parameters to this base address.
	 */
	String UpdateURL = "https://www.parenting-app.example/android_apps/bramevel_account/UpdateProfile/default.aspx";
	/**
	 * email comes only from the stored profile and is never edited here. country and countrycode
	 * start from the profile and may be replaced by the hand-back and by the Country.db lookup.
	 */
	String email = "", country = "", countrycode = "", FromForm = "EditProfile";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_profile);
		getSupportActionBar().setTitle(getResources().getString(R.string.Edit_Profile));

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar));
		}

		final EditText txtName = (EditText) findViewById(R.id.txtName);
		final EditText txtMobile = (EditText) findViewById(R.id.txtMobile);
		RelativeLayout layoutCountry = (RelativeLayout) findViewById(R.id.layoutCountry);
		TextView txtCountry = (TextView) findViewById(R.id.txtCountry);
		ImageView imgFlag = (ImageView) findViewById(R.id.imgFlag);
		Button btnSave = (Button) findViewById(R.id.btnSave);

		// the stored profile first
		ProfileDBAdapter profiledb = new ProfileDBAdapter(this);
		profiledb.Open();
		Cursor cur = profiledb.fetchallProfileDetails();
		// With no stored row these all stay "", and the name and mobile boxes stay empty unless
		// extras fill them.
		if (cur != null && cur.getCount() != 0) {
			cur.moveToFirst();
			email = column(cur, "email");
			txtName.setText(column(cur, "username"));
			txtMobile.setText(column(cur, "mobno"));
			country = column(cur, "country");
			countrycode = column(cur, "country_code");
		}
		if (cur != null) {
			cur.close();
		}
		profiledb.close();

		// then what EditCountryList hands back
		String flag = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Extras override the stored profile, so text typed before visiting EditCountryList
			// survives the round trip.
			if (extras.getString("Uname") != null) txtName.setText(extras.getString("Uname"));
			if (extras.getString("Mobile") != null) txtMobile.setText(extras.getString("Mobile"));
			if (extras.getString("FromForm") != null) FromForm = extras.getString("FromForm");
			String CountryName = extras.getString("CountryName");
			// An empty CountryName keeps the stored country and leaves flag as "", so the lookup
			// below supplies the flag.
			if (CountryName != null && !CountryName.equals("")) {
				country = CountryName;
				flag = extras.getString("ImageName", "");
			}
		}
		// the chosen country's code (and its flag when none was handed back) from Country.db
		SimpleDBAdapter countrydb = new SimpleDBAdapter(this);
		countrydb.Open();
		Cursor ccur = countrydb.fetchallCountries();
		// This is a linear scan that compares trimmed names case-insensitively, and the first
		// match sets countrycode. For example, a stored "india " matches a row "India". With no
		// match, countrycode keeps its stored value and flag may stay "".
		ccur.moveToFirst();
		for (int i = 0; i < ccur.getCount(); i++) {
			if (column(ccur, "coun_name").trim().equalsIgnoreCase(country.trim())) {
				countrycode = column(ccur, "coun_code").trim();
				if (flag.equals("")) flag = column(ccur, "flag_Name");
				break;
			}
			ccur.moveToNext();
		}
		ccur.close();
		countrydb.close();
		txtCountry.setText(country);
		if (!flag.equals("")) {
			// The flag file name without ".png" is looked up as a drawable in this package. For
			// example, "in.png" is looked up as "in".
			imgFlag.setImageResource(getResources().getIdentifier(flag.replace(".png", ""), "drawable", getPackageName()));
		}

		layoutCountry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EditProfile.this, EditCountryList.class);
				i.putExtra("Uname", txtName.getText().toString());
				i.putExtra("Mobile", txtMobile.getText().toString());
				// FromForm is passed on so that the next EditProfile receives it back unchanged.
				i.putExtra("FromForm", FromForm);
				startActivity(i);
				// EditCountryList starts a new EditProfile in every case
				finish();
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String name = txtName.getText().toString().trim();
				final String mobile = txtMobile.getText().toString().trim();
				// Only the name is required; an empty mobile is sent as is.
				if (name.equals("")) {
					Toast.makeText(EditProfile.this, getResources().getString(R.string.Enter_Name), Toast.LENGTH_SHORT).show();
				} else {
					new AccountRequest(EditProfile.this, R.string.Edit_Profile, R.string.Saving_your_profile, "UpdateProfile") {
						// This runs on AccountRequest's worker thread, so the profile is stored
						// before done() changes screens. Returning null lets done() run.
						String received(XMLParser parser, Element e) throws Exception {
							login.storeProfile(EditProfile.this, email);
							return null;
						}

						void done() {
							Intent i = new Intent(EditProfile.this, MyAccount.class);
							// CLEAR_TOP returns to a MyAccount already in the back stack and
							// removes the screens above it.
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							finish();
						}
					}.start(UpdateURL + "?email=" + URLEncoder.encode(email) + "&name=" + URLEncoder.encode(name)
							+ "&mobile=" + URLEncoder.encode(mobile) + "&country=" + URLEncoder.encode(country)
							+ "&countrycode=" + URLEncoder.encode(countrycode));
				}
			}
		});
	}

	/**
	 * A null column value becomes "", so callers can trim and compare without null checks.
	 */
	private static String column(Cursor cur, String name) {
		String v = cur.getString(cur.getColumnIndex(name));
		return v == null ? "" : v;
	}
}
