/*
 * Lets a user set a new password after checking the two entry fields on the device. onCreate reads
 * email, UserTitle and UserName from the launching Intent. The button's listener then sends the
 * email and password to UpdatePasswordURL on a worker thread and parses the XML reply. The
 * UpadtePassword element decides the outcome: a Sucess value of True forwards the three values to
 * EnterEmailScreen, another value shows the server's Message, and a missing element or any
 * exception shows a fixed dialog. Message and dialog1 are shared between the worker thread and the
 * Runnables it posts to the UI thread.
 */
package bramevel.parenting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Update_password extends AppCompatActivity {
	/**
	 * Endpoint that receives the URL-encoded email and pwd pair built in the click listener.
	 */
	String UpdatePasswordURL = "https://www.clinic-app.example/android_apps/Bramevel_account/UpdatePassword/";
	/**
	 * Set by the worker thread before it posts the Runnable that reads it, so the alert shows the
	 * text from this reply.
	 */
	String Message = "";
	/**
	 * Filled from the launching Intent in onCreate and passed on unchanged to EnterEmailScreen on
	 * success.
	 */
	String email = "", UserTitle = "", UserName = "";
	/**
	 * dialog1 is the spinner kept up during the request; each result branch dismisses it.
	 */
	ProgressDialog myDialog, dialog1;
	FrameLayout content;
	Toolbar toolbar;
	View rootView;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_password);

		getSupportActionBar().setTitle(getResources().getString(R.string.Reset_Password));

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar));
		}
		final EditText newpassword = (EditText) findViewById(R.id.new_password);
		final EditText Confirmpassword = (EditText) findViewById(R.id.confirm_password);
		Button Updatepassword = (Button) findViewById(R.id.Updatepassword);

		// getExtras() is null when the Intent carries no extras, so the launcher must supply a
		// Bundle; a missing key only leaves the matching field null.
		final Bundle b = this.getIntent().getExtras();

		email = b.getString("email");
		UserTitle = b.getString("UserTitle");
		UserName = b.getString("UserName");

		Updatepassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order, so when both fields are empty the Enter_New_Password
				// toast is shown, not the mismatch one.
				if (newpassword.getText().toString().equals("")) {

					Toast.makeText(Update_password.this,
							getResources().getString(R.string.Enter_New_Password), Toast.LENGTH_SHORT).show();
				} else if (!newpassword.getText().toString().equals(Confirmpassword.getText().toString())) {

					Toast.makeText(Update_password.this,
							getResources().getString(R.string.new_confirmed_pwd_not_match), Toast.LENGTH_SHORT)
							.show();
				} else {
					// Only tests that some network is connected; a request that still fails is
					// handled by the outer catch.
					if (isNetworkAvailable()) {
						// Indeterminate progress dialog that stays up until a result branch
						// dismisses it.
						dialog1 = ProgressDialog.show(Update_password.this, getResources().getString(
								R.string.PLEASE_WAIT), getResources()
								.getString(R.string.Reseting_your_password), true);
						if (dialog1 == null)
							dialog1 = ProgressDialog.show(Update_password.this, getResources().getString(
									R.string.PLEASE_WAIT), getResources().getString(
									R.string.Reseting_your_password), true);
						dialog1.show();

						// Fetching and parsing run off the UI thread; the alert dialogs are shown
						// through runOnUiThread.
						new Thread(new Runnable() {

							public void run() {

								try {

									XMLParser parser = new XMLParser();
									// Both values are URL-encoded with the default charset, so a
									// password such as a&b is sent as a%26b and cannot split the
									// form. The confirm field is sent, which equals the new one
									// after the check above.
									String s = "email=" + URLEncoder.encode(email) + "&pwd="
											+ URLEncoder.encode(Confirmpassword.getText().toString());
									String xml = parser.getXmlFromUrl(UpdatePasswordURL, s);
									Log.d("Update Password", UpdatePasswordURL);
									Document doc = parser.getDomElement(xml);
									// Matches the tag under this exact spelling; a reply without
									// it goes to the Operation_failed branch.
									NodeList nl = doc.getElementsByTagName("UpadtePassword");

									if (nl.getLength() != 0) {
										Element e = (Element) nl.item(0);
										Log.d("e", String.valueOf(e));
										// Only the exact string True counts as success; true or
										// any other value takes the Message branch.
										String success = parser.getValue(e, "Sucess");
										Log.d("Success", success);

										if (success.equals("True")) {

											try {
												// Errors from the dismiss are swallowed so that they
												// cannot stop the navigation below.
												dialog1.dismiss();
											} catch (Exception e1) {
											}
											// Marks the origin as updatepassword and forwards the
											// identity values read in onCreate.
											Bundle b = new Bundle();
											b.putString("from", "updatepassword");
											b.putString("email", email);
											b.putString("UserTitle", UserTitle);
											b.putString("UserName", UserName);

											Intent i = new Intent(Update_password.this, EnterEmailScreen.class);
											i.putExtras(b);
											startActivity(i);
										} else {
											// Text supplied by the server, kept in the shared
											// field so the posted Runnable can show it.
											Message = parser.getValue(e, "Message");
											Log.d("Message", Message);

											runOnUiThread(new Runnable() {
												public void run() {
													try {
														dialog1.dismiss();
													} catch (Exception e) {
													}
													try {
														myDialog = new ProgressDialog(Update_password.this);
														if (myDialog != null)
															myDialog.dismiss();
														// The OK listener is empty, so the button only
														// closes the dialog and the user stays here to try
														// again.
														new AlertDialog.Builder(Update_password.this)
																.setTitle(
																		getResources()
																				.getString(R.string.Create_Profile))
																.setMessage(Message)
																.setPositiveButton(
																		android.R.string.ok,
																		new DialogInterface.OnClickListener() {
																			public void onClick(DialogInterface dialog,
																					int whichButton) {
																			}
																		}).show();
													} catch (Exception e) {
														Log.d("Inside False Exception", e.getMessage());
													}

												}
											});
										}
									} else {
										// No UpadtePassword element in the reply, so the fixed
										// Operation_failed text is shown instead of a server
										// message.
										runOnUiThread(new Runnable() {
											public void run() {
												try {
													dialog1.dismiss();
												} catch (Exception e1) {
												}

												try {
													myDialog = new ProgressDialog(Update_password.this);
													if (myDialog != null)
														myDialog.dismiss();

													new AlertDialog.Builder(Update_password.this).setTitle(
															getResources().getString(R.string.Update_Password))
															.setMessage(
																	getResources().getString(
																			R.string.Operation_failed))
															.setPositiveButton(android.R.string.ok,
																	new DialogInterface.OnClickListener() {
																		public void onClick(DialogInterface dialog,
																				int whichButton) {
																		}
																	}).show();
												} catch (Exception e) {

												}
											}
										});
									}

								} catch (Exception e) {

									// Any exception while fetching or parsing, including a failed
									// connection, ends here and is reported as a connectivity
									// problem.
									runOnUiThread(new Runnable() {
										public void run() {
											try {
												dialog1.dismiss();
												// Not cancelable, so the user must press OK; the
												// listener does nothing and the screen stays open.
												new AlertDialog.Builder(Update_password.this)
														.setCancelable(false)
														.setTitle(
																getResources().getString(R.string.Change_Password))
														.setMessage(
																getResources().getString(R.string.Please_connectivity))
														.setPositiveButton(android.R.string.ok,
																new DialogInterface.OnClickListener() {

																	public void onClick(DialogInterface dialog,
																			int whichButton) {

																	}
																}).show();
											} catch (Exception e) {
											}
										}
									});
								}
							}
						}).start();
					} else {
						Toast.makeText(Update_password.this,
								getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
	}

	/**
	 * True only when an active network exists and reports connected; a null result from
	 * getActiveNetworkInfo means there is none.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();

	}

	@Override
	public void onBackPressed() {
		Log.d("back_screen", "dfdfd");
		// super is not called, so this activity is not finished; back opens a new EnterEmailScreen
		// with no extras on top of it.
		Intent i = new Intent(Update_password.this, EnterEmailScreen.class);
		startActivity(i);
	}
}
