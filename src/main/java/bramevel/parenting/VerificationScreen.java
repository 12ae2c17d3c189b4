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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Shows the new account's email and mobile with their verification flags (extras Email, Code,
 * MobilNo, Verifyemail_flag, Verifymobile_flag, from splash or sign-up). Confirm sends them to the
 * server; when the server confirms, the stored profile is fetched again (as GetInfo does), the login
 * row is stored if there is none, and the home screen opens.
 */
public class VerificationScreen extends AppCompatActivity {
	String VerifyURL = "http://www.parenting-app.example/android_apps/bramevel_account/Verification/default.aspx";
	String Message = "";
	String Email = "", Code = "", MobilNo = "", Verifyemail_flag = "", Verifymobile_flag = "";
	ProgressDialog dialog1;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verification_screen);
		getSupportActionBar().setTitle(getResources().getString(R.string.acc_Verification));

		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar));
		}

		Bundle b = getIntent().getExtras();
		if (b != null) {
			Email = text(b.getString("Email"));
			Code = text(b.getString("Code"));
			MobilNo = text(b.getString("MobilNo"));
			Verifyemail_flag = text(b.getString("Verifyemail_flag"));
			Verifymobile_flag = text(b.getString("Verifymobile_flag"));
		}

		TextView txtVerifyEmail = (TextView) findViewById(R.id.txtVerifyEmail);
		TextView txtVerifyMobile = (TextView) findViewById(R.id.txtVerifyMobile);
		Button btnVerify = (Button) findViewById(R.id.btnVerify);
		txtVerifyEmail.setText(Email + " - " + status(Verifyemail_flag));
		txtVerifyMobile.setText(("+" + Code + " " + MobilNo).trim() + " - " + status(Verifymobile_flag));

		btnVerify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isNetworkAvailable()) {
					dialog1 = ProgressDialog.show(VerificationScreen.this, getResources().getString(R.string.PLEASE_WAIT),
							getResources().getString(R.string.Verifying_your_account), true);
					new Thread(new Runnable() {
						public void run() {
							try {
								XMLParser parser = new XMLParser();
								String xml = parser.getXmlFromUrl(VerifyURL + "?email=" + URLEncoder.encode(Email)
										+ "&code=" + URLEncoder.encode(Code) + "&mobile=" + URLEncoder.encode(MobilNo)
										+ "&emailverify=" + URLEncoder.encode(Verifyemail_flag)
										+ "&mobileverify=" + URLEncoder.encode(Verifymobile_flag));
								Document doc = parser.getDomElement(xml);
								NodeList nl = doc.getElementsByTagName("Verification");
								if (nl.getLength() != 0) {
									Element e = (Element) nl.item(0);
									if (parser.getValue(e, "Sucess").equals("True")) {
										String userid = login.storeProfile(VerificationScreen.this, Email);
										if (userid == null) {
											showMessage(getResources().getString(R.string.Ped_Account_disabled_deactivated_contact_us));
											return;
										}
										LoginDBAdapter logindb = new LoginDBAdapter(VerificationScreen.this);
										logindb.Open();
										Cursor loginCur = logindb.fetchalllogin();
										if (loginCur.getCount() == 0) {
											logindb.insertdata(Email, Integer.parseInt(userid.trim()));
										}
										loginCur.close();
										logindb.close();
										runOnUiThread(new Runnable() {
											public void run() {
												try {
													dialog1.dismiss();
												} catch (Exception e1) {
												}
												Intent intent = new Intent(VerificationScreen.this, HomeFragment.class);
												intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
												startActivity(intent);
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
					Toast.makeText(VerificationScreen.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private static String text(String s) {
		return s == null ? "" : s.trim();
	}

	private String status(String flag) {
		return getResources().getString(flag.equalsIgnoreCase("True") ? R.string.acc_Verified : R.string.acc_Not_verified);
	}

	// closes the progress dialog and shows msg (from a worker thread)
	private void showMessage(final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					dialog1.dismiss();
				} catch (Exception e) {
				}
				new AlertDialog.Builder(VerificationScreen.this)
						.setTitle(getResources().getString(R.string.acc_Verification))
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
