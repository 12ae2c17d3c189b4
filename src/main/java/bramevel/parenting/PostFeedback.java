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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Sends the feedback the user writes to the server, with the login email when there is one. The
 * extra title (e.g. "Send Feedback" from Settings) is the screen's title and is sent along. An
 * empty feedback is refused.
 */
public class PostFeedback extends AppCompatActivity {
	String FeedbackURL = "http://www.parenting-app.example/android_apps/bramevel_account/Feedback/default.aspx";
	String Message = "";
	String title = "";
	ProgressDialog dialog1;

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

		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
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
				if (feedback.equals("")) {
					Toast.makeText(PostFeedback.this, getResources().getString(R.string.Enter_your_feedback), Toast.LENGTH_SHORT).show();
				} else if (isNetworkAvailable()) {
					final String email = loginEmail();
					dialog1 = ProgressDialog.show(PostFeedback.this, getResources().getString(R.string.PLEASE_WAIT),
							getResources().getString(R.string.Sending_your_feedback), true);
					new Thread(new Runnable() {
						public void run() {
							try {
								XMLParser parser = new XMLParser();
								String xml = parser.getXmlFromUrl(FeedbackURL + "?email=" + URLEncoder.encode(email)
										+ "&title=" + URLEncoder.encode(title) + "&feedback=" + URLEncoder.encode(feedback));
								Document doc = parser.getDomElement(xml);
								NodeList nl = doc.getElementsByTagName("Feedback");
								if (nl.getLength() != 0) {
									Element e = (Element) nl.item(0);
									if (parser.getValue(e, "Sucess").equals("True")) {
										runOnUiThread(new Runnable() {
											public void run() {
												try {
													dialog1.dismiss();
												} catch (Exception e1) {
												}
												Toast.makeText(PostFeedback.this, getResources().getString(R.string.Thank_you_for_feedback),
														Toast.LENGTH_SHORT).show();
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
					Toast.makeText(PostFeedback.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// the login email, "" when nobody is logged in
	private String loginEmail() {
		String email = "";
		LoginDBAdapter logindb = new LoginDBAdapter(this);
		logindb.Open();
		Cursor cur = logindb.fetchalllogin();
		if (cur.getCount() != 0) {
			email = cur.getString(cur.getColumnIndex("Email_Id"));
		}
		cur.close();
		logindb.close();
		return email;
	}

	// closes the progress dialog and shows msg (from a worker thread)
	private void showMessage(final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					dialog1.dismiss();
				} catch (Exception e) {
				}
				new AlertDialog.Builder(PostFeedback.this)
						.setTitle(getResources().getString(R.string.acc_Send_Feedback))
						.setMessage(msg)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						}).show();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			super.onBackPressed();
			return true;
		}
		return false;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}
}
