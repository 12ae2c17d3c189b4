/*
 * Collects the first sign-up fields and carries the whole sign-up state forward in one bundle.
 * onCreate fills the title spinner from R.array.acc_user_titles and lets readExtras pull earlier
 * values out of the launching intent. It then writes those values into the views, so a return from
 * SelectProfession shows what was typed before. Next checks email, name and the two password boxes
 * in turn and stops at the first failure with one toast. On success it copies every field into a
 * new bundle, including dob, mobile, image and the Social_* values that this screen never edits.
 */
package bramevel.parenting;

import android.annotation.SuppressLint;
import android.content.Intent;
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

/**
 * Sign-up start: email, title, name, password and its confirmation. Next passes the sign-up bundle
 * that SelectProfession reads, with from="createpassword". SelectProfession's Back returns here with
 * from="selectprofession" and the same bundle, which refills the fields. From the log-in screen the
 * extra email fills the email field.
 */
public class CreatePassword extends AppCompatActivity {
	/**
	 * These are package-visible, and CreatePasswordUpdateNew disables txtEmail after
	 * super.onCreate has returned.
	 */
	EditText txtEmail, txtFullName, txtPassword, txtConfirmPassword;
	Spinner spnTitle;
	/**
	 * These are image bytes carried under imagebitmap. This screen only takes them back from
	 * SelectProfession's bundle, so on a first visit it passes null.
	 */
	byte[] test;
	/**
	 * With these "" defaults, a first visit sends an empty string for every key SelectProfession
	 * reads. confirm_password fills both password boxes when the bundle is restored.
	 */
	String title = "", fullname = "", dob = "", email = "", mob_code = "", mob_number = "", confirm_password = "";
	String Social_Name = "", Social_Id = "", Social_Uname = "", Social_Picture = "", Social_Birthday = "",
			Social_Address = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_password);
		getSupportActionBar().setTitle(getResources().getString(R.string.Create_Profile));

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar));
		}

		spnTitle = (Spinner) findViewById(R.id.spnTitle);
		txtEmail = (EditText) findViewById(R.id.txtEmail);
		txtFullName = (EditText) findViewById(R.id.txtFullName);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		txtConfirmPassword = (EditText) findViewById(R.id.txtConfirmPassword);
		Button btnNext = (Button) findViewById(R.id.btnNext);

		ArrayAdapter<CharSequence> titles = ArrayAdapter.createFromResource(this, R.array.acc_user_titles,
				android.R.layout.simple_spinner_item);
		titles.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnTitle.setAdapter(titles);

		// readExtras must run before the setText calls below, which show whatever it set, or the
		// defaults.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			readExtras(b);
		}
		txtEmail.setText(email);
		txtFullName.setText(fullname);
		txtPassword.setText(confirm_password);
		txtConfirmPassword.setText(confirm_password);
		// getPosition gives -1 for a title not in the array, such as "" on a first visit, and then
		// the spinner keeps its first entry.
		int pos = titles.getPosition(title);
		if (pos >= 0) {
			spnTitle.setSelection(pos);
		}

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap reads the fields again and overwrites what readExtras set. Email and
				// name are trimmed; the password is compared exactly as typed.
				email = txtEmail.getText().toString().trim();
				fullname = txtFullName.getText().toString().trim();
				title = spnTitle.getSelectedItem().toString();
				// The checks run in this order and only the first failing one shows its toast. The
				// email check asks only for a non-empty value containing "@", so "a@" passes.
				if (email.equals("") || !email.contains("@")) {
					Toast.makeText(CreatePassword.this, getResources().getString(R.string.Enter_Email), Toast.LENGTH_SHORT).show();
				} else if (fullname.equals("")) {
					Toast.makeText(CreatePassword.this, getResources().getString(R.string.Enter_Name), Toast.LENGTH_SHORT).show();
				} else if (txtPassword.getText().toString().equals("")) {
					Toast.makeText(CreatePassword.this, getResources().getString(R.string.Enter_Password), Toast.LENGTH_SHORT).show();
				} else if (!txtPassword.getText().toString().equals(txtConfirmPassword.getText().toString())) {
					Toast.makeText(CreatePassword.this, getResources().getString(R.string.new_confirmed_pwd_not_match),
							Toast.LENGTH_SHORT).show();
				} else {
					// This is stored only once every check passes, so a failed tap leaves the
					// earlier value in place.
					confirm_password = txtConfirmPassword.getText().toString();
					Bundle homeintent1 = new Bundle();
					homeintent1.putString("from", "createpassword");
					homeintent1.putByteArray("imagebitmap", test);
					homeintent1.putString("title", title);
					homeintent1.putString("fullname", fullname);
					homeintent1.putString("dob", dob);
					homeintent1.putString("email", email);
					homeintent1.putString("mob_code", mob_code);
					homeintent1.putString("mob_number", mob_number);
					homeintent1.putString("confirm_password", confirm_password);
					homeintent1.putString("Social_Name", Social_Name);
					homeintent1.putString("Social_Id", Social_Id);
					homeintent1.putString("Social_Uname", Social_Uname);
					homeintent1.putString("Social_Picture", Social_Picture);
					homeintent1.putString("Social_Birthday", Social_Birthday);
					homeintent1.putString("Social_Address", Social_Address);
					Intent homeintent = new Intent(CreatePassword.this, SelectProfession.class);
					homeintent.putExtras(homeintent1);
					startActivity(homeintent);
				}
			}
		});
	}

	/** Takes the fields back from SelectProfession's bundle, or the email from the log-in screen. */
	void readExtras(Bundle b) {
		// The "from" marker decides what is restored. Only a bundle from SelectProfession restores
		// every field; any other bundle gives only the email. getString's default turns a missing
		// key into "".
		if ("selectprofession".equals(b.getString("from"))) {
			test = b.getByteArray("imagebitmap");
			title = b.getString("title", "");
			fullname = b.getString("fullname", "");
			dob = b.getString("dob", "");
			email = b.getString("email", "");
			mob_code = b.getString("mob_code", "");
			mob_number = b.getString("mob_number", "");
			confirm_password = b.getString("confirm_password", "");
			Social_Name = b.getString("Social_Name", "");
			Social_Id = b.getString("Social_Id", "");
			Social_Uname = b.getString("Social_Uname", "");
			Social_Picture = b.getString("Social_Picture", "");
			Social_Birthday = b.getString("Social_Birthday", "");
			Social_Address = b.getString("Social_Address", "");
		} else {
			email = b.getString("email", "");
		}
	}
}
