/*
 * Makes sure a profile is stored locally, then sends the user on to the screen named by the
 * "frmPage" extra. onCreate records an analytics screen view, colours the action bar, creates the
 * offline database, wires three buttons and calls getInfo straight away. getInfo works on a
 * background thread. It reads the logged-in email from the login table. If the profile table
 * already has rows it goes straight to getcontinue. Otherwise, when a network is connected, it
 * fetches the profile as XML from a web service, stores it and reveals the Continue button. The
 * thread posts each UI change through runOnUiThread, and its failure paths re-enable Retry and
 * show an alert.
 */
package bramevel.parenting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetInfo extends AppCompatActivity{
	public static final String TAG ="GetInfo"; 
	/**
	 * Returns a plain new instance; this call does not start the activity or attach it to a
	 * window.
	 */
	public static GetInfo newInstance() {
		return new GetInfo();
 	}
	Button btnRetry;
	Button btnCancel;
	Button btnContinue;
	/**
	 * Set only from the "frmPage" extra and stays null when the intent carries no extras;
	 * getcontinue acts only on "AD" or "MA".
	 */
	String frmPage;
	private Drawable oldBackground = null;
	/**
	 * Starts as opaque grey (alpha ff, red, green and blue all 66) and is replaced by the blue
	 * that becomes the new bar colour.
	 */
	private int currentColor = 0xff666666;
	
	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Tracker t = ((AppAnaylitics) this.getApplication()).getTracker(
				AppAnaylitics.TrackerName.APP_TRACKER);
		t.setScreenName(getResources().getString(R.string.Get_Account_Info));
		t.send(new HitBuilders.AppViewBuilder().build());
		
		getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.Get_Account_Information)));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ic_launcher);
		setContentView(R.layout.getinfo);

		// =========================Actionbar Change======================================
		if (Build.VERSION.SDK_INT >= 11) {
			ColorDrawable oldColor = new ColorDrawable(currentColor); // my
																		// current
																		// color
			// get the old image and convert to drawable
			Drawable oldImage = getResources().getDrawable(R.drawable.actionbar_bottom); 
			oldBackground = new LayerDrawable(new Drawable[] { oldColor, oldImage });
			currentColor = Color.parseColor("#FF3F9FE0");
			ColorDrawable newColor = new ColorDrawable(currentColor); // next
																		// color
			// get the new image and convert to drawable
			Drawable newImage = getResources().getDrawable(R.drawable.actionbar_bottom); 
			// create a new layerdrawable
			LayerDrawable newLayers = new LayerDrawable(new Drawable[] { newColor, newImage }); 
			// Below API 17 the drawable is driven through drawableCallback, which installs
			// whichever drawable invalidates itself; from 17 it is set on the bar directly and
			// then replaced by the transition.
			if (Build.VERSION.SDK_INT < 17) {
				newLayers.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(newLayers);
			}
			// create a new transitiondrawable
			TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] {oldBackground, newLayers }); 
			if (Build.VERSION.SDK_INT < 17) {
				transitionDrawable.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(transitionDrawable);
			}
			// fade from the old background to the new one over 20 ms
			transitionDrawable.startTransition(20); 
			// Finally display the new title
			getSupportActionBar().setDisplayShowTitleEnabled(true); 
			// optional if title is already there
			getSupportActionBar().setDisplayShowTitleEnabled(true); 
			 //add color for next transition and continue
			oldBackground = newLayers;
		} else {
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF3F9FE0")));
		}

		// ================create offline data base==========================
		NewLoginManager dbhndle = new NewLoginManager(GetInfo.this);
		// A database creation failure here is rethrown as an Error, which aborts onCreate; getInfo
		// repeats the same step on its thread.
		try {
			dbhndle.createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
		dbhndle.close();
		btnRetry = (Button) findViewById(R.id.btnRetry);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnContinue = (Button) findViewById(R.id.btnContinue);
		
		// Retry shows the wait text from the start because getInfo runs at once; only failure
		// paths put the Retry text back.
		btnRetry.setText(getResources().getString(R.string.PLEASE_WAIT));
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String imgpos = extras.getString("frmPage");
			frmPage = imgpos;
		}
		getInfo();
		btnRetry.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnRetry.setText(getResources().getString(R.string.PLEASE_WAIT));
				// Disabling Retry stops a second thread from starting while one is running; each
				// failure path that posts an alert re-enables it.
				btnRetry.setEnabled(false);
				getInfo();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btnContinue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getcontinue();
			}
		});

	}// end of onCreate	
	//=========================Actionbar Change======================================
	@SuppressLint("NewApi")
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
			// Each invalidation sets the drawable as the bar background again, so every animation
			// frame gets reinstalled.
			@Override
			public void invalidateDrawable(Drawable who) {
				getSupportActionBar().setBackgroundDrawable(who);
			}

			@Override
			public void scheduleDrawable(Drawable who, Runnable what, long when) {
				// Drawable.Callback passes the time based on uptimeMillis, which is the clock
				// Handler.postAtTime expects.
				handler.postAtTime(what, when);
			}

			@Override
			public void unscheduleDrawable(Drawable who, Runnable what) {
				handler.removeCallbacks(what);
			}
		};
	
	/**
	 * Created with the activity, on the thread that constructs it, so scheduled frames run there;
	 * drawableCallback, declared above, only reads it inside its methods, once both fields are
	 * set.
	 */
	private final Handler handler = new Handler();

	public void getcontinue() {
		// "AD" opens AskDoctorTabStripFragment and "MA" opens MyAccount; any other value does
		// nothing. This activity is not finished, so Back returns here.
		if (frmPage.equals("AD")) {
			setTitle(getResources().getString(R.string.Ask_a_Doctor));
			Intent gotoActivity3 = new Intent(GetInfo.this,AskDoctorTabStripFragment.class);
			startActivity(gotoActivity3);
		} else if (frmPage.equals("MA")) {
			setTitle(getResources().getString(R.string.My_Account));
			Intent gotoActivity3 = new Intent(GetInfo.this, MyAccount.class);
			startActivity(gotoActivity3);
		}
	}//end of getcontinue()

	public void getInfo() {
		// Database and HTTP work run off the main thread, since Android rejects network calls on
		// the main thread.
		Thread trd = new Thread() {
			public void run() {
				Cursor profileCur = null;
				ProfileDBAdapter profiledb = null;
				try {
					super.run();
					NewLoginManager dbhndle = new NewLoginManager(GetInfo.this);
					try {
						dbhndle.createDataBase();
					} catch (IOException e) {
						throw new RuntimeException("Unable to create database");
					}
					dbhndle.close();
					String emailid = null;
					Cursor loginCur = null;
					LoginDBAdapter logindb = null;
					
					logindb = new LoginDBAdapter(GetInfo.this);
					logindb.Open();
					loginCur = logindb.fetchalllogin();
					// Reads Email_Id from the cursor that fetchalllogin returns; any exception
					// from here up to the profile count lands in the outer catch.
					emailid = loginCur.getString(loginCur.getColumnIndex("Email_Id"));
					loginCur.close();
					logindb.close();
					profiledb = new ProfileDBAdapter(GetInfo.this);
					profiledb.Open();
					profileCur = profiledb.fetchallProfileDetails();
					// Any stored profile row means the profile is already local, so the web
					// service is skipped.
					int profilecnt = profileCur.getCount();
				
					// getcontinue is posted to the UI thread because it sets the title and starts
					// activities.
					if (profilecnt != 0) {
						runOnUiThread(new Runnable() {
							public void run() {
								getcontinue();
							}
						});
					} else {
						try {
							if (isNetworkAvailable()) {
								// ================calling webservice=============
								String xmlUrl = ""	+ "https://www.parenting-app.example/android_apps/bramevel_account/Getinfo/default.aspx?uid="+ URLEncoder.encode(emailid.trim()) + "";
								XMLParser parser = new XMLParser();
								String xml = parser.getXmlFromUrl(xmlUrl);
								Document doc = parser.getDomElement(xml);
								// Only the first GetInfo element is read; if the response has
								// none, item(0) returns null.
								NodeList nl = doc.getElementsByTagName("GetInfo");
								// ====================process the webservice
								// =============================
								Element e = (Element) nl.item(0);
								String Sucess = parser.getValue(e, "Sucess");
								// Only the exact string "True" counts as success; any other value
								// leads to the account-disabled alert.
								if (Sucess.equals("True")) {
									String userProfileID = parser.getValue(e, "UserProfileID");
									String userTitle = parser.getValue(e, "UserTitle");
									String userName = parser.getValue(e, "UserName");
									String userPassword = parser.getValue(e,"UserPassword");
									String userEmail = parser.getValue(e,"UserEmail");
									String userMobile = parser.getValue(e,"UserMobile");
									String userSpecialization = parser.getValue(e, "UserSpecialization");
									String userAddress = parser.getValue(e,"UserAddress");
									String userCity = parser.getValue(e, "UserCity");
									String userPIN = parser.getValue(e, "UserPIN");
									String userCountry = parser.getValue(e, "UserCountry");
									String userCountryCode = parser.getValue(e, "UserCountryCode");
									String userDOB = parser.getValue(e, "UserDOB");
									String userMobileVerify = parser.getValue(e, "UserMobileVerify");
									String userEmailVerify = parser.getValue(e, "UserEmailVerify");
									String userProfileImage = parser.getValue(e,"UserProfileImage");
									String userParent = parser.getValue(e, "UserParent");
									String userTable = parser.getValue(e,"UserTable");
									String userVaccineProfile = parser.getValue(e, "UserVaccineProfile");
									String userProfession = parser.getValue(e,"UserProfession");
									String userState = parser.getValue(e, "UserState");
									String userDocRegNO = parser.getValue(e,"UserDocRegNO");
									String imagedata = parser.getValue(e, "image_data");
									// =================inserting profile details=================
									profiledb.insertDetailData(userProfileID,userTitle, userName, userPassword,
													userEmail, userMobile,userSpecialization, userAddress,userCity, userPIN, userCountry,userCountryCode,
													userMobileVerify, userEmailVerify,userDOB, userProfileImage, userParent,
													userTable, userProfession,userState, userDocRegNO);
									// ==========================thread activity=================================
									runOnUiThread(new Runnable() {
										// After the insert, Retry and Cancel are hidden and
										// Continue is shown. The user must press Continue, whereas
										// the cached-profile path continues on its own.
										public void run() {
											try {
												btnRetry.setVisibility(View.GONE);
												btnCancel.setVisibility(View.GONE);
												btnContinue.setVisibility(View.VISIBLE);
												
											} catch (Exception e) {
											}
										}
									});
									// =============================thread activity end=================================
								} else {
									// On a non-"True" reply Retry is restored and an alert reports
									// the account as disabled; nothing is stored.
									runOnUiThread(new Runnable() {
										public void run() {
											try {
												btnRetry.setText(getResources().getString(R.string.Retry));
												btnRetry.setEnabled(true);
												new AlertDialog.Builder(GetInfo.this)
														.setTitle(getResources().getString(R.string.Pediatric_Oncall))
														.setMessage(getResources().getString(R.string.Ped_Account_disabled_deactivated_contact_us))
														.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,int which) {
																	}
																}).show();
											} catch (Exception e) {
											}
										}
									});
								}
							} else {
								// With no connected network no request is made; Retry is restored
								// and the user is told the process was aborted.
								runOnUiThread(new Runnable() {
									public void run() {
										try {
											btnRetry.setText(getResources().getString(R.string.Retry));
											btnRetry.setEnabled(true);
											new AlertDialog.Builder(GetInfo.this)
													.setTitle(getResources().getString(R.string.Pediatric_Oncall))
													.setMessage(getResources().getString(R.string.info_proc_aborted_due_ntwrk_con))
													.setPositiveButton(	android.R.string.ok,new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface dialog,int which) {
																	// do nothing
																}
															}).show();
										} catch (Exception e) {
										}
									}
								});
							}
						} catch (Exception ex) {
							// retrieving or storing the profile failed
							runOnUiThread(new Runnable() {
								// Covers any exception from the request, the parsing or the
								// insert; Retry is restored so the whole sequence can run again.
								public void run() {
									try {
										btnRetry.setText(getResources().getString(R.string.Retry));
										btnRetry.setEnabled(true);
										new AlertDialog.Builder(GetInfo.this)
												.setTitle(getResources().getString(R.string.Pediatric_Oncall))
												.setMessage(getResources().getString(R.string.info_retrieve_proc_aborted_due_error))
												.setPositiveButton(	android.R.string.ok,new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog,int which) {
																// do nothing
															}
														}).show();
									} catch (Exception e) {
									}
								}
							});
						}
					}
				} catch (Exception exc) {
					// Handles failures outside the inner try, such as opening the databases or
					// reading the login cursor. Here Retry is re-enabled but keeps its wait text.
					System.out.println("EXc=" + exc);
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								btnRetry.setEnabled(true);
								new AlertDialog.Builder(GetInfo.this)
										.setTitle(getResources().getString(R.string.Pediatric_Oncall))
										.setMessage(getResources().getString(R.string.info_retrieve_proc_aborted_due_error))
										.setPositiveButton(	android.R.string.ok,new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,int which) {
														// do nothing
													}
												}).show();
							} catch (Exception e) {
							}
						}
					});
				} finally {
					// Runs on every path, including after a successful insert; the login cursor
					// and adapter are closed inline, right after the email is read.
					if (profileCur != null) profileCur.close();
					if (profiledb != null) profiledb.close();
				}
			}
		};
		// start returns immediately; each call starts a separate thread.
		trd.start();
	}// end of getinfo
	
	// ===================action on menu option item selected=================
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home icon goes back through super.onBackPressed; the method returns false for every
		// item, home included.
		switch (item.getItemId()) {
		// action on the home icon press
		case android.R.id.home:
			super.onBackPressed();
			break;
		}
		return false;
	}

	public void onBackPressed() {
		// Only delegates to the superclass; the Cancel button goes back through this method.
		super.onBackPressed();
	}
	
	// check network connection
	private boolean isNetworkAvailable() {
		// True only when an active network exists and reports itself connected; the server itself
		// is not checked.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}// end of Activity
