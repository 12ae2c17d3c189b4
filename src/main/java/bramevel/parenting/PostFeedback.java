/*
 * Reads an optional title from the intent, then builds a GET query from the login email, the title
 * and the feedback, and sends it through AccountRequest. When the request is done, the screen
 * thanks the user and closes. The email is looked up only at send time, from the login database.
 */
package bramevel.parenting;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;

/**
 * Sends the feedback the user writes to the server, with the login email when there is one. The
 * extra title (e.g. "Send Feedback" from Settings) is the screen's title and is sent along. An
 * empty feedback is refused.
 */
public class PostFeedback extends AppCompatActivity {
	String FeedbackURL = "https://www.parenting-app.example/android_apps/bramevel_account/Feedback/default.aspx";
	/**
	 * Stays "" without the extra; the action bar then shows the default label, but "" is still
	 * what gets sent as the title.
	 */
	String title = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_feedback);

		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString("title") != null) {
			title = extras.getString("title");
		}
		getSupportActionBar().setTitle(title.equals("") ? getResources().getString(R.string.acc_Send_Feedback) : title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar));
		}

		final EditText txtFeedback = (EditText) findViewById(R.id.txtFeedback);
		Button btnSend = (Button) findViewById(R.id.btnSend);

		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String feedback = txtFeedback.getText().toString().trim();
				// Text made only of whitespace trims to "" and is refused as well.
				if (feedback.equals("")) {
					Toast.makeText(PostFeedback.this, getResources().getString(R.string.Enter_your_feedback), Toast.LENGTH_SHORT).show();
				} else {
					// The three values are URL-encoded so spaces or & in the feedback can't break
					// the query; a user who is not logged in sends "email=" with no value.
					new AccountRequest(PostFeedback.this, R.string.acc_Send_Feedback, R.string.Sending_your_feedback, "Feedback") {
						void done() {
							Toast.makeText(PostFeedback.this, getResources().getString(R.string.Thank_you_for_feedback),
									Toast.LENGTH_SHORT).show();
							finish();
						}
					}.start(FeedbackURL + "?email=" + URLEncoder.encode(loginEmail()) + "&title=" + URLEncoder.encode(title)
							+ "&feedback=" + URLEncoder.encode(feedback));
				}
			}
		});
	}

	// the login email, "" when nobody is logged in
	private String loginEmail() {
		// Returned as is when the login table has no row.
		String email = "";
		LoginDBAdapter logindb = new LoginDBAdapter(this);
		logindb.Open();
		Cursor cur = logindb.fetchalllogin();
		if (cur.getCount() != 0) {
			email = cur.getString(cur.getColumnIndex("Email_Id"));
		}
		// Both are closed before returning, because each call opens its own adapter and cursor.
		cur.close();
		logindb.close();
		return email;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up arrow behaves like Back; any other item returns false and is left to
		// the framework.
		switch (item.getItemId()) {
		case android.R.id.home:
			super.onBackPressed();
			return true;
		}
		return false;
	}
}
