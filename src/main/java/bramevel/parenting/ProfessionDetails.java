/*
 * Carries one sign-up Bundle through the steps. The bundle is copied from the incoming extras and
 * its values are put back into the three fields. It is then passed to the next or the previous
 * screen with this screen's entries added. Both Next and Back save the trimmed fields first, so
 * the entries survive going forward and coming back.
 */
package bramevel.parenting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sign-up step for a health professional (user_type "doctor", from SelectProfession): profession,
 * specialization and registration number. Next adds them to the sign-up bundle and opens
 * Geographic_Details; Back returns the bundle to SelectProfession with from="prof_details".
 */
public class ProfessionDetails extends AppCompatActivity {
	/**
	 * The sign-up data collected so far, plus this screen's fields once keepFields has run.
	 */
	Bundle signup;
	EditText txtProfession, txtSpecialization, txtDocRegNo;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profession_details);
		getSupportActionBar().setTitle(getResources().getString(R.string.Profession_Details));

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar));
		}

		// A copy of the incoming extras, so changes made here leave the intent's own bundle as it
		// was.
		signup = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
		txtProfession = (EditText) findViewById(R.id.txtProfession);
		txtSpecialization = (EditText) findViewById(R.id.txtSpecialization);
		txtDocRegNo = (EditText) findViewById(R.id.txtDocRegNo);
		Button btnNext = (Button) findViewById(R.id.btnNext);

		// A missing key gives null, which shows as an empty field. A first visit therefore starts
		// blank, and a return restores the earlier entries.
		txtProfession.setText(signup.getString("profession"));
		txtSpecialization.setText(signup.getString("specialization"));
		txtDocRegNo.setText(signup.getString("docregno"));

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the profession is required; the specialization and registration number may
				// be empty.
				if (txtProfession.getText().toString().trim().equals("")) {
					Toast.makeText(ProfessionDetails.this, getResources().getString(R.string.Enter_Profession), Toast.LENGTH_SHORT).show();
				} else {
					keepFields();
					signup.putString("from", "prof_details");
					signup.putString("user_type", "doctor");
					Intent i = new Intent(ProfessionDetails.this, Geographic_Details.class);
					i.putExtras(signup);
					// This screen is not finished, so it stays on the back stack under
					// Geographic_Details.
					startActivity(i);
				}
			}
		});
	}

	/**
	 * Must run before the bundle is passed on; otherwise the next screen gets the values from the
	 * previous save.
	 */
	private void keepFields() {
		signup.putString("profession", txtProfession.getText().toString().trim());
		signup.putString("specialization", txtSpecialization.getText().toString().trim());
		signup.putString("docregno", txtDocRegNo.getText().toString().trim());
	}

	@Override
	public void onBackPressed() {
		keepFields();
		signup.putString("from", "prof_details");
		// user_type is set only when going forward, so the bundle sent back carries none.
		signup.remove("user_type");
		Intent i = new Intent(ProfessionDetails.this, SelectProfession.class);
		i.putExtras(signup);
		startActivity(i);
		// Finishes this screen after starting SelectProfession, so it does not stay beneath it.
		super.onBackPressed();
	}
}
