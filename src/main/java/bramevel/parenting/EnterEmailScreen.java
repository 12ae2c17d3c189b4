/*
 * Takes an email address, asks the server to send a password reset for it, and moves between the
 * reset screens carrying email, title and name. The four fields are seeded from the launching
 * intent in onCreate. The send button then overwrites them: email comes from the text box, and
 * title and name from the server's answer. The new-password button reads the fields when it is
 * tapped, so it passes the latest values held.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;

import org.w3c.dom.Element;

/**
 * Forgot password: sends the password reset for an email and opens Resend_Email. The extras from,
 * email, UserTitle and UserName are all optional (Resend_Email and Update_password send them back
 * here); a known user is greeted by title and name. Back from Resend_Email, a button opens
 * Update_password to set the new password. A button leads back to the log-in screen.
 */
public class EnterEmailScreen extends AppCompatActivity {
	String ResetURL = "https://www.parenting-app.example/android_apps/bramevel_account/ForgotPassword/default.aspx";
	/**
	 * Each field starts as "", so the equals calls in onCreate have a non-null value even when the
	 * intent has no extras.
	 */
	String from = "", email = "", UserTitle = "", UserName = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_email_screen);
		getSupportActionBar().setTitle(getResources().getString(R.string.Forgot_Password));

		// The status-bar colour is set only from Lollipop, the first level with setStatusBarColor.
		// The colour shows only once the window draws the bar background and the bar is no longer
		// translucent.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar));
		}

		final EditText txtEmail = (EditText) findViewById(R.id.txtEmail);
		TextView txtGreeting = (TextView) findViewById(R.id.txtGreeting);
		Button btnSendReset = (Button) findViewById(R.id.btnSendReset);
		Button btnNewPassword = (Button) findViewById(R.id.btnNewPassword);
		Button btnBackToLogin = (Button) findViewById(R.id.btnBackToLogin);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			from = extras.getString("from", "");
			email = extras.getString("email", "");
			UserTitle = extras.getString("UserTitle", "");
			UserName = extras.getString("UserName", "");
		}
		// Keeps every field non-null for the equals calls below.
		if (from == null) from = "";
		if (email == null) email = "";
		if (UserTitle == null) UserTitle = "";
		if (UserName == null) UserName = "";
		txtEmail.setText(email);
		if (!UserName.equals("")) {
			// trim drops the joining space when there is no title: title "" and name "Sam" give "
			// Sam", trimmed to "Sam".
			txtGreeting.setText(getResources().getString(R.string.acc_Hello) + " " + (UserTitle + " " + UserName).trim());
		}
		if (from.equals("updatepassword")) {
			// getText() holds the greeting set above, or the layout's own text when no name came
			// in, and the note goes on a new line after it.
			txtGreeting.setText(txtGreeting.getText() + "\n" + getResources().getString(R.string.Password_updated_log_in));
		}

		btnSendReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keeps the trimmed entry in the field, so done and the new-password button use
				// the address that was sent.
				email = txtEmail.getText().toString().trim();
				if (email.equals("")) {
					Toast.makeText(EnterEmailScreen.this, getResources().getString(R.string.Enter_Email), Toast.LENGTH_SHORT).show();
				} else {
					// The email goes to ResetURL URL-encoded as a query parameter, so '+' becomes
					// %2B and '@' becomes %40.
					new AccountRequest(EnterEmailScreen.this, R.string.Forgot_Password, R.string.Sending_reset_email, "ForgotPassword") {
						String received(XMLParser parser, Element e) {
							// Only non-empty answer values replace the title and name, so a blank
							// element keeps what the intent brought.
							if (!parser.getValue(e, "UserTitle").equals("")) UserTitle = parser.getValue(e, "UserTitle");
							if (!parser.getValue(e, "UserName").equals("")) UserName = parser.getValue(e, "UserName");
							return null;
						}

						void done() {
							Bundle b = new Bundle();
							b.putString("email", email);
							b.putString("UserTitle", UserTitle);
							b.putString("UserName", UserName);
							Intent i = new Intent(EnterEmailScreen.this, Resend_Email.class);
							i.putExtras(b);
							startActivity(i);
						}
					}.start(ResetURL + "?email=" + URLEncoder.encode(email));
				}
			}
		});

		// The new-password button is shown and wired only when Resend_Email sent the user back.
		// Otherwise it keeps the layout's visibility and has no listener.
		if (from.equals("resendemail")) {
			btnNewPassword.setVisibility(View.VISIBLE);
			btnNewPassword.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(EnterEmailScreen.this, Update_password.class);
					i.putExtra("email", email);
					i.putExtra("UserTitle", UserTitle);
					i.putExtra("UserName", UserName);
					startActivity(i);
				}
			});
		}

		btnBackToLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EnterEmailScreen.this, login.class);
				// Passes the box's current text rather than the field, so an address typed but
				// never sent still reaches login. finish removes this screen, so Back from login
				// does not return here.
				i.putExtra("email", txtEmail.getText().toString().trim());
				startActivity(i);
				finish();
			}
		});
	}
}
