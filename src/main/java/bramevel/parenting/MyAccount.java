/*
 * Shows the single profile row kept by ProfileDBAdapter. onCreate only styles the bars, clears the
 * notification that opened the screen and wires Edit; the fields are filled in onResume. That
 * split means a profile changed in EditProfile shows up when the user comes back to this screen.
 */
package bramevel.parenting;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the stored profile: name, email, mobile, country and, for others than parents, profession
 * and specialization. Edit opens EditProfile. Opened from Settings, GetInfo, splash and
 * notifications (which pass NotifID, cleared here as NotiWebPage does).
 */
public class MyAccount extends AppCompatActivity {

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_account);
		getSupportActionBar().setTitle(getResources().getString(R.string.My_Account));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// A status bar colour needs API 21. The window must also draw the system bar backgrounds
		// and drop translucency, or the colour is not shown.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar));
		}

		// Both checks are needed because only notification launches carry NotifID. A normal launch
		// leaves the tray untouched.
		if (getIntent().getExtras() != null && getIntent().hasExtra("NotifID")) {
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(getIntent().getIntExtra("NotifID", -1));
		}

		Button btnEdit = (Button) findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyAccount.this, EditProfile.class));
			}
		});
	}

	// shown again on every return, so an edit shows at once
	@Override
	protected void onResume() {
		super.onResume();
		TextView txtName = (TextView) findViewById(R.id.txtName);
		TextView txtEmail = (TextView) findViewById(R.id.txtEmail);
		TextView txtMobile = (TextView) findViewById(R.id.txtMobile);
		TextView txtCountry = (TextView) findViewById(R.id.txtCountry);
		TextView txtProfession = (TextView) findViewById(R.id.txtProfession);
		TextView txtSpecialization = (TextView) findViewById(R.id.txtSpecialization);
		Button btnEdit = (Button) findViewById(R.id.btnEdit);

		ProfileDBAdapter profiledb = new ProfileDBAdapter(this);
		profiledb.Open();
		Cursor cur = profiledb.fetchallProfileDetails();
		// Only the first row is read. With no cursor or no rows, the name field shows the
		// no-profile text and Edit is hidden.
		if (cur != null && cur.getCount() != 0) {
			cur.moveToFirst();
			txtName.setText((column(cur, "title") + " " + column(cur, "username")).trim());
			txtEmail.setText(column(cur, "email"));
			String code = column(cur, "country_code");
			// For example, code "91" and number "9876543210" give "+91 9876543210". An empty code
			// gives just the number, and trim drops the stray space when the number is empty.
			txtMobile.setText(((code.equals("") ? "" : "+" + code + " ") + column(cur, "mobno")).trim());
			txtCountry.setText(column(cur, "country"));
			txtProfession.setText(column(cur, "profession"));
			txtSpecialization.setText(column(cur, "speciality"));
			// The flag is matched after lowercasing and trimming, so "True " hides the profession
			// and specialization rows. Any other value, including an empty one, shows them.
			int others = column(cur, "parent").toLowerCase().trim().equals("true") ? View.GONE : View.VISIBLE;
			findViewById(R.id.rowProfession).setVisibility(others);
			findViewById(R.id.rowSpecialization).setVisibility(others);
			btnEdit.setVisibility(View.VISIBLE);
		} else {
			txtName.setText(getResources().getString(R.string.No_profile_stored));
			btnEdit.setVisibility(View.GONE);
		}
		// A new adapter and cursor are opened on every resume, so both are closed here each time.
		if (cur != null) {
			cur.close();
		}
		profiledb.close();
	}

	/**
	 * A null column value becomes "". The concatenations and equals calls above rely on that and
	 * never see null.
	 */
	private static String column(Cursor cur, String name) {
		String v = cur.getString(cur.getColumnIndex(name));
		return v == null ? "" : v;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow behaves like Back.
		case android.R.id.home:
			super.onBackPressed();
			return true;
		}
		return false;
	}
}
