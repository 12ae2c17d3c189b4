/*
 * Shows a splash screen for a configurable delay, then sends the user to the next screen based on
 * local login, profile and skip tables. onCreate first turns an optional "page" extra into a
 * stored target intent, then prepares the login databases and starts a worker thread. The worker
 * repairs databases, waits out the delay, picks and starts the next activity, fills the
 * application-wide search list if it is empty, and finishes the splash. noti_intent and
 * noti_intent_flag are written on the main thread before the worker starts and only read by it
 * afterwards, so that order must be kept.
 */
package bramevel.parenting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class splash extends AppCompatActivity {
	/**
	 * Target screen built from the "page" extra. It is non-null only when noti_intent_flag is
	 * true, and the worker starts it instead of the default HomeFragment screen.
	 */
	Intent noti_intent;
	/**
	 * Set for any non-null "page" extra, including codes that match no branch.
	 */
	boolean noti_intent_flag = false;

	/**
	 * Assigned in onCreate and assigned again on the worker thread. The finally block uses the
	 * worker's instances.
	 */
	private LoginDBAdapter mDbHelper2;
	private NewLoginDBAdapter mNewDbHelper2;
	private ProfileDBAdapter mProfileDbHelper;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		getSupportActionBar().hide();
		getSupportActionBar().setIcon(R.drawable.ic_launcher);

		int welcomeScreenDisplay;
		// Delay in milliseconds. The preference defaults to true, so a missing setting gives 1000
		// ms; an unchecked box gives 0, and the worker then skips its sleep loop.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		if(prefs.getBoolean("checkboxSplashPref", true))
		{
			welcomeScreenDisplay = 1000;
		}
		else
		{
			welcomeScreenDisplay = 0;
		}

		setContentView(R.layout.splash);

		//set full screen at android OS 4.4 and above
		if(Build.VERSION.SDK_INT >= 19)
		{
			// Hides the status and navigation bars with sticky immersive mode. This only runs on
			// API 19 and above, so older devices keep their system bars.
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			final View decorView = getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener()
			{
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					// The FULLSCREEN bit is cleared when the system bars come back, for example
					// after a swipe. The same flags are then applied again so the splash returns
					// to full screen.
					if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
					{
						decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
					}
				}
			});

		}

		// Extras of the launching intent. A notification tap that opens this activity can carry a
		// "page" code here.
		Bundle b = getIntent().getExtras();
		if(b != null)
		{
			// The "page" extra must hold a String, because it is cast directly from Bundle.get.
			String page1 = (String) b.get("page");
			if(page1 != null)
			{
				Log.d("page_insise",page1);
				noti_intent_flag = true;

				// The code is trimmed and upper-cased before each comparison, so " c1 " opens
				// Heightcalc just as "C1" does.
				if(page1.trim().toUpperCase().trim().equals("C1") != false)
				{
					Log.d("page_insise_C1",page1);
					noti_intent = new Intent(this, Heightcalc.class);
				}
				else
				if(page1.trim().toUpperCase().trim().equals("C2") != false)
				{
					noti_intent = new Intent(this, Weightcalc.class);
				}
				else
				if(page1.trim().toUpperCase().trim().equals("C3") != false)
				{
					noti_intent = new Intent(this, HeadCalc.class);
				}
				else
				if(page1.trim().toUpperCase().trim().equals("C4") != false)
				{
					noti_intent = new Intent(this, PredictHeight.class);
				}
				else
				if(page1.trim().toUpperCase().trim().equals("C5") != false)
				{
					noti_intent = new Intent(this, MidParentalHeight.class);
				}
				else
				if(page1.trim().toUpperCase().trim().equals("C6") != false)
				{
					noti_intent = new Intent(this, BodySurfaceArea.class);
				}
				else
				if(page1.trim().toUpperCase().trim().equals("C7") != false)
				{
					noti_intent = new Intent(this, BodyMassIndex.class);
				}
				else
				if(page1.trim().toUpperCase().trim().equals("C8") != false)
				{
					noti_intent = new Intent(this, BaselEnergyExpenditure.class);
				}
				else
				if(page1.trim().toUpperCase().trim().equals("C9") != false)
				{
					noti_intent = new Intent(this, Temperature.class);
				}
				else
				if(page1.trim().toUpperCase().trim().equals("C10") != false)
				{
					noti_intent = new Intent(this, WeightConversion.class);
				}
				else
				if(page1.trim().toUpperCase().trim().equals("C11") != false)
				{
					noti_intent = new Intent(this, LengthConversion.class);
				}
				else
				if(page1.trim().toUpperCase().trim().equals("C19") != false)
				{
					noti_intent = new Intent(this, Apgar.class);
				}
				else
				if(page1.trim().toUpperCase().trim().equals("C20") != false)
				{
					noti_intent = new Intent(this, OvulationDate.class);
				}
				else
				if(page1.trim().toUpperCase().trim().equals("C21") != false)
				{
					noti_intent = new Intent(this, PregDueCal.class);
				}
				else
				if(page1.trim().toUpperCase().trim().equals("C22") != false)
				{
					noti_intent = new Intent(this, ConceptionDate.class);
				}
				else
				if(page1.trim().toUpperCase().trim().equals("C24") != false)
				{
					noti_intent = new Intent(this, BloodGroupDetection.class);
				}
				else
				if(page1.trim().toUpperCase().trim().equals("HM") != false)
				{
					noti_intent = new Intent(this, HomeFragment.class);
				}
				else
				if(page1.trim().toUpperCase().trim().equals("DC") != false)
				{
					noti_intent = new Intent(this, DiseaseConditionTabStripFragment.class);
				}
				else
					if(page1.trim().toUpperCase().trim().equals("MC") != false)
					{
						noti_intent = new Intent(this, MediHome.class);
					}
					else
				if(page1.trim().toUpperCase().trim().equals("AD") != false)
				{
					// checkDetails is true when a login row exists but no new-login details do.
					// That case goes to GetInfo marked "AD"; otherwise the Ask Doctor screen opens
					// directly.
					if(checkDetails() == true)
					{
						noti_intent = new Intent(this, GetInfo.class);
						noti_intent.putExtra("frmPage", "AD");
					}
					else
					{
						noti_intent = new Intent(this, AskDoctorTabStripFragment.class);
					}
				}
				else
				if(page1.trim().toUpperCase().trim().equals("SH") != false)
				{
					noti_intent = new Intent(this, SearchHospitals.class);
				}
				else
				if(page1.trim().toUpperCase().trim().equals("SN") != false)
				{
					noti_intent = new Intent(this, SearchNGOs.class);
				}
				else
				if(page1.trim().toUpperCase().trim().equals("SS") != false)
				{
					noti_intent = new Intent(this, SearchSchools.class);
				}
				else
					if(page1.trim().toUpperCase().trim().equals("DS") != false)
					{
						noti_intent = new Intent(this, DietAndDiseases.class);
					}
				else
				if(page1.trim().toUpperCase().trim().equals("AM") != false)
				{
					noti_intent = new Intent(this, AlterMedicineTabStripFragment.class);
				}
				else
					if(page1.trim().toUpperCase().trim().equals("IZ") != false)
					{
						noti_intent = new Intent(this, VaccinationTabStripFragment.class);
					}
				else
					if(page1.trim().toUpperCase().trim().equals("DA") != false)
					{
						noti_intent = new Intent(this, DignosticAid.class);
					}
					else
					if(page1.trim().toUpperCase().trim().equals("PL") != false)
					{
						noti_intent = new Intent(this, PediPoll.class);
					}
					else
					if(page1.trim().toUpperCase().trim().equals("VP") != false)
					{
						noti_intent = new Intent(this, VideoTabStripFragment.class);
					}
				else
				if(page1.trim().toUpperCase().trim().equals("NT") != false)
				{
					noti_intent = new Intent(this, InAppNotificationPage.class);
				}
				else if(page1.trim().toUpperCase().trim().equals("ST") != false)
				{
					noti_intent = new Intent(this, Settings.class);
				}
				else
				if(page1.trim().toUpperCase().trim().equals("UD") != false)
				{
					noti_intent = new Intent(this, SyncActivity.class);
				}
				else
				if(page1.trim().toUpperCase().trim().equals("LG") != false)
				{
					// Same check as "AD": with the details missing the user goes to StartupScreen,
					// otherwise to MyAccount.
					if(checkDetails() == true)
					{
						noti_intent = new Intent(this, StartupScreen.class);
					}
					else
					{
						noti_intent = new Intent(this, MyAccount.class);
					}
				}
				else
				{
					// An unrecognised code still sets the flag and falls back to HomeFragment.
					noti_intent = new Intent(this, HomeFragment.class);
				}

				// NEW_TASK plus CLEAR_TASK makes the target replace the whole task. All original
				// extras, including "page", are forwarded to it.
				noti_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				noti_intent.putExtras(b);
			}
		}

        // The messaging service is started on every launch, before any database work.
        Intent i = new Intent(this, MyFirebaseMessagingService.class);
        startService(i);

		// RepairLoginDB runs before the login databases are created or copied below.
		RepairDB repairdb = new RepairDB(splash.this);
		repairdb.RepairLoginDB();

		// createDataBase runs for both login managers before any adapter is built. An IOException
		// becomes an Error, which ends the process rather than continuing with no database.
		NewLoginManager mng = new NewLoginManager(splash.this);
		try {
			mng.createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
		mng.close();

		LoginManager mng2 = new LoginManager(splash.this);
		try {
			mng2.createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
		mng2.close();

		// The adapters are built only after both databases exist.
		mDbHelper2 = new LoginDBAdapter(this);
		mNewDbHelper2 = new NewLoginDBAdapter(this);
		mProfileDbHelper = new ProfileDBAdapter(this);

		// Final copy of the delay, captured by the worker thread.
		final int delay = welcomeScreenDisplay;
		// The database repair, the waiting and the routing all run off the main thread.
		// startActivity and finish are called from this thread too.
		Thread logoTimer = new Thread() {
			public void run() {
				int wait = 0;
				// The database creation is repeated on the worker before the repair steps, so
				// RepairDB always finds both login databases.
				NewLoginManager mng = new NewLoginManager(splash.this);
				try {
					mng.createDataBase();
				} catch (IOException e) {
					throw new Error("Unable to create database");
				}
				mng.close();

				LoginManager mng2 = new LoginManager(splash.this);
				try {
					mng2.createDataBase();
				} catch (IOException e) {
					throw new Error("Unable to create database");
				}
				mng2.close();

				Log.d("repair", "start");
				// Profile transfer, creation and full repair run in this order, and all of them
				// finish before any table is read for routing.
				RepairDB repairdb = new RepairDB(splash.this);
				repairdb.TransferProfileDB();
				repairdb.CreateDB();
				repairdb.RepairALLDB();
				Log.d("repair", "end");

				mDbHelper2 = new LoginDBAdapter(splash.this);
				mNewDbHelper2 = new NewLoginDBAdapter(splash.this);
				mProfileDbHelper = new ProfileDBAdapter(splash.this);

				try {
					// This anonymous Thread was built without a Runnable, so Thread.run here does
					// nothing.
					super.run();
					// Sleeps in 100 ms steps until the delay is reached: 1000 ms gives ten sleeps,
					// 0 gives none.
					while (wait < delay) {
						sleep(100);
						wait += 100;
					}

				} catch (Exception e) {
					// An exception from sleep is only printed. Routing still happens in finally.
					System.out.println("EXc=" + e);
				} finally {

					// The finally block routes the user whether or not the wait completed.
					mDbHelper2.Open();
					Cursor c = mDbHelper2.fetchalllogin();
					// With no row in the login table, routing depends on the profile and skip
					// tables. Otherwise the else branch uses that login row's Email_Id.
					if ((c.getCount() == 0)) {
						c.close();
						mDbHelper2.close();

						ProfileDBAdapter profile_adapter = new ProfileDBAdapter(splash.this);
						profile_adapter.Open();
						Cursor profile_cursor = profile_adapter.fetchallProfileDetails();
						if (profile_cursor != null) {
							if (profile_cursor.getCount() == 0) {

							} else {
								//delete Profile record if password is blank
								String Password = profile_cursor.getString(profile_cursor.getColumnIndex("password"));
								// A password made only of spaces also counts as blank; it trims to
								// "". In that case the profile, professions and educations tables
								// are all cleared.
								if (Password.trim().toLowerCase().equals("")) {
									profile_adapter.close();
									profile_adapter = new ProfileDBAdapter(splash.this);
									profile_adapter.Open();
									profile_adapter.deleteAllProfile();
									profile_adapter.deleteAllProfessions();
									profile_adapter.deleteAllEducations();
									profile_adapter.close();
								}
							}
						}

						if (profile_cursor != null) {
							profile_cursor.close();
						}
						profile_adapter.close();

						// true while the stored skip period has not yet expired
						boolean isLoggedIn = false;
						mNewDbHelper2.Open();
						Cursor c2 = mNewDbHelper2.fetchallSkipDetails();
						if (c2.getCount() != 0) {
							// The current time is formatted and parsed with the same pattern as
							// Till_Date, so both values are cut to whole seconds before they are
							// compared.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
							Date firstDate = null, secondDate = null;
							try {
								String Current_Time = sdf.format(Calendar.getInstance().getTime());
								firstDate = sdf.parse(c2.getString(c2.getColumnIndex("Till_Date")));
								secondDate = sdf.parse(Current_Time);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							// A Till_Date equal to or after now counts as still valid. One hour
							// ahead gives true, the same second gives true, and one second behind
							// gives false.
							if (!firstDate.before(secondDate)) {
								isLoggedIn = true;
							} else {
								isLoggedIn = false;
							}
						}
						c2.close();
						mNewDbHelper2.close();

						ArrayList<SearchAppObject> earray = new ArrayList<SearchAppObject>();
						AppAnaylitics array_app = ((AppAnaylitics) getApplicationContext());
						earray = array_app.Analyticarraylist;

						// The search list is built only while the application-wide list is empty,
						// so it is filled at most once per process. The branch where a login row
						// exists fills it the same way.
						if (array_app.Analyticarraylist.isEmpty()) {
							fillSearch();
						}
						// While the skip is still valid, a user with no profile goes to home (or
						// the notification target), and a user with a profile goes to
						// verification.
						if (isLoggedIn == true) {
							profile_adapter = new ProfileDBAdapter(splash.this);
							profile_adapter.Open();
							profile_cursor = profile_adapter.fetchallProfileDetails();
							if (profile_cursor == null || profile_cursor.getCount() == 0) {
								if(noti_intent_flag == false)
								{
									// The default home screen is opened with extra "count" set to
									// "7".
									Bundle bundle=new Bundle();
									Intent intent;
									intent = new Intent(splash.this, HomeFragment.class);
									bundle.putString("count", "7");
									intent.putExtras(bundle);
									startActivity(intent);
								}
								else
								{
									startActivity(noti_intent);
								}
							} else {
								// The first profile row's email, phone and verification flags are
								// passed on. NO_HISTORY keeps VerificationScreen off the back
								// stack.
								profile_cursor.moveToFirst();
								String Email = profile_cursor.getString(profile_cursor.getColumnIndex("email"));
								String Code = profile_cursor.getString(profile_cursor.getColumnIndex("country_code"));
								String MobilNo = profile_cursor.getString(profile_cursor.getColumnIndex("mobno"));
								String Verifyemail_flag = profile_cursor.getString(profile_cursor.getColumnIndex("email_verify"));
								String Verifymobile_flag = profile_cursor.getString(profile_cursor.getColumnIndex("mobile_verify"));

								Intent intent = new Intent(splash.this, VerificationScreen.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								Bundle b = new Bundle();
								b.putString("Email", Email);
								b.putString("Code", Code);
								b.putString("MobilNo", MobilNo);
								b.putString("Verifyemail_flag", Verifyemail_flag);
								b.putString("Verifymobile_flag", Verifymobile_flag);
								intent.putExtras(b);
								startActivity(intent);
							}
							if (profile_cursor != null) {
								profile_cursor.close();
							}
							profile_adapter.close();
						} else {
							// This branch runs when the skip has expired or there is no skip row.
							boolean fresh_registration = false;
							profile_adapter = new ProfileDBAdapter(splash.this);
							profile_adapter.Open();
							profile_cursor = profile_adapter.fetchallProfileDetails();
							// With no profile, the two login tables decide between a fresh start
							// and the password screen.
							if (profile_cursor == null || profile_cursor.getCount() == 0) {
								LoginDBAdapter login_adapter = new LoginDBAdapter(splash.this);
								NewLoginDBAdapter new_login_adapter = new NewLoginDBAdapter(splash.this);

								login_adapter.Open();
								new_login_adapter.Open();

								Cursor reg_login = login_adapter.fetchalllogin();
								Cursor new_reg_login = new_login_adapter.fetchallLoginDetails();
								String freshemail = "";
								String uname = "";
								// Only uname from the new-login row is carried forward, into
								// Social_Uname.
								if (new_reg_login.getCount() != 0) {
									new_reg_login.moveToFirst();

									uname = new_reg_login.getString(new_reg_login.getColumnIndex("uname"));
									String countrycode = new_reg_login.getString(new_reg_login.getColumnIndex("country"));
									String mob_no = new_reg_login.getString(new_reg_login.getColumnIndex("mobileno"));
								}
								// A login row makes this a returning user, whose Email_Id becomes
								// freshemail. With no row the user is treated as a fresh
								// registration.
								if (reg_login.getCount() != 0) {
									reg_login.moveToFirst();
									freshemail = reg_login.getString(reg_login.getColumnIndex("Email_Id"));
									fresh_registration = false;
								}
								else
								{
									fresh_registration = true;
								}

								reg_login.close();
								new_reg_login.close();
								login_adapter.close();
								new_login_adapter.close();
								if (profile_cursor != null) {
									profile_cursor.close();
								}
								profile_adapter.close();

								// A fresh registration clears all three profile tables before
								// opening StartupScreen.
								if(fresh_registration == true)
								{
									profile_adapter = new ProfileDBAdapter(splash.this);
									profile_adapter.Open();
									profile_adapter.deleteAllProfile();
									profile_adapter.deleteAllProfessions();
									profile_adapter.deleteAllEducations();
									profile_adapter.close();

									startActivity(new Intent(splash.this, StartupScreen.class));
								}
								else
								{
									// CreatePasswordUpdateNew receives "from" = "updatefrom", the
									// stored email and the username. All the other keys are
									// present but hold empty strings.
									Bundle b = new Bundle();
									b.putString("from", "updatefrom");
									b.putString("freshemail", freshemail);
									b.putString("Social_Name", "");
									b.putString("Social_Id", "");
									b.putString("Social_Uname", uname);
									b.putString("Social_Picture", "");
									b.putString("Social_Birthday", "");
									b.putString("Social_Address", "");
									b.putString("mob_code", "");
									b.putString("SignUpCountry", "");
									b.putString("SignUpCountryCode", "");

									Intent intent =  new Intent(splash.this, CreatePasswordUpdateNew.class);
									// NO_HISTORY is added to the intent's existing flags, not in
									// place of them.
									intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
									intent.putExtras(b);
									startActivity(intent);
								}
							} else {
								// An existing profile goes to verification the same way as in the
								// unexpired-skip branch.
								profile_cursor.moveToFirst();
								String Email = profile_cursor.getString(profile_cursor.getColumnIndex("email"));
								String Code = profile_cursor.getString(profile_cursor.getColumnIndex("country_code"));
								String MobilNo = profile_cursor.getString(profile_cursor.getColumnIndex("mobno"));
								String Verifyemail_flag = profile_cursor.getString(profile_cursor.getColumnIndex("email_verify"));
								String Verifymobile_flag = profile_cursor.getString(profile_cursor.getColumnIndex("mobile_verify"));

								Intent intent = new Intent(splash.this, VerificationScreen.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								Bundle b = new Bundle();
								b.putString("Email", Email);
								b.putString("Code", Code);
								b.putString("MobilNo", MobilNo);
								b.putString("Verifyemail_flag", Verifyemail_flag);
								b.putString("Verifymobile_flag", Verifymobile_flag);
								intent.putExtras(b);
								startActivity(intent);
								profile_cursor.close();
								profile_adapter.close();
							}
						}
					} else {
						String freshemail = "";
						// The email is read from the login cursor before it is closed and used as
						// freshemail below.
						freshemail = c.getString(c.getColumnIndex("Email_Id"));
						c.close();
						mDbHelper2.close();

						mProfileDbHelper.Open();
						Cursor profile_cur = mProfileDbHelper.fetchallProfileDetails();
						// With no profile, the password screen opens with an empty Social_Uname.
						// With a profile, home or the notification target opens.
						if (profile_cur.getCount() == 0) {
							Bundle b = new Bundle();
							b.putString("from", "updatefrom");
							b.putString("freshemail", freshemail);
							b.putString("Social_Name", "");
							b.putString("Social_Id", "");
							b.putString("Social_Uname", "");
							b.putString("Social_Picture", "");
							b.putString("Social_Birthday", "");
							b.putString("Social_Address", "");
							b.putString("mob_code", "");
							b.putString("SignUpCountry", "");
							b.putString("SignUpCountryCode", "");

							Intent intent = new Intent(splash.this, CreatePasswordUpdateNew.class);
							intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
							intent.putExtras(b);
							startActivity(intent);
						} else {
							if(noti_intent_flag == false)
							{
								Bundle bundle=new Bundle();
								Intent intent;
								intent = new Intent(splash.this, HomeFragment.class);
								bundle.putString("count", "7");
								intent.putExtras(bundle);
								startActivity(intent);
							}
							else
							{
								startActivity(noti_intent);
							}
						}
						profile_cur.close();
						mProfileDbHelper.close();

						ArrayList<SearchAppObject> earray = new ArrayList<SearchAppObject>();
						AppAnaylitics array_app = ((AppAnaylitics) getApplicationContext());
						earray = array_app.Analyticarraylist;
						// On this path the search list is filled after the next activity has been
						// started, while the other path fills it before routing.
						if (array_app.Analyticarraylist.isEmpty()) {
							fillSearch();
						}
					}

					// The splash finishes on every route through finally, so Back never returns to
					// it.
					splash.this.finish();
				}
			}
		};
		logoTimer.start();
	}

	/**
	 * Builds the in-memory search index: sixteen fixed calculator entries tagged "Ca", followed by
	 * rows from five content queries tagged "D", "V", "A", "H" and "DD", with titles proper-cased
	 * by MakeCaps. The list replaces the application's Analyticarraylist, and DrugInteractionList
	 * is reset to an empty list. Both callers run this only while Analyticarraylist is empty.
	 */
	private void fillSearch() {

		ArrayList<SearchAppObject> alist = new ArrayList<SearchAppObject>();

		// The notification service is started only from here, so it starts only on a launch where
		// the search list was still empty.
		startService(new Intent(splash.this, NotificationServiceManager.class));

		// calculators
		alist.add(new SearchAppObject("Ca", "Height Calculator", "1"));
		// Calculator entries carry fixed ids "1" to "16" in the order listed, not ids taken from a
		// database.
		alist.add(new SearchAppObject("Ca", "Weight Calculator", "2"));
		alist.add(new SearchAppObject("Ca", "Head Circumference Calculator", "3"));
		alist.add(new SearchAppObject("Ca", "Mid Parental Height Calculator", "4"));
		alist.add(new SearchAppObject("Ca", "Predict Height Calculator", "5"));
		alist.add(new SearchAppObject("Ca", "Body Surface Area (BSA)", "6"));
		alist.add(new SearchAppObject("Ca", "Basal Metabolic Rate (BMR)", "7"));
		alist.add(new SearchAppObject("Ca", "Body Mass Index (BMI)", "8"));
		alist.add(new SearchAppObject("Ca", "Conversion of Temperature Celsius to Fahrenheit", "9"));
		alist.add(new SearchAppObject("Ca", "Conversion of Weight Pound to Kg", "10"));
		alist.add(new SearchAppObject("Ca", "Conversion of Length Cm to Inches", "11"));
		alist.add(new SearchAppObject("Ca", "APGAR Score", "12"));
		alist.add(new SearchAppObject("Ca", "Ovulation Date Calculator", "13"));
		alist.add(new SearchAppObject("Ca", "Pregnancy Due Date Calculator", "14"));
		alist.add(new SearchAppObject("Ca", "Conception Date Calculator", "15"));
		alist.add(new SearchAppObject("Ca", "Blood Group Calculator", "16"));

		DiseaseConditionDBAdapter diseasecondition_adapter = new DiseaseConditionDBAdapter(splash.this);
		diseasecondition_adapter.Open();
		Cursor search_cursor = diseasecondition_adapter.fetchAllSearchArticles();
		// The loop is bounded by the row count. On an empty cursor the count is 0, so no row is
		// read.
		int No_Records = search_cursor.getCount();
		search_cursor.moveToFirst();
		for(int k=0;k<No_Records;k++)
		{
			String title = MakeCaps(search_cursor.getString(search_cursor.getColumnIndex("article_title")));
			String artid = search_cursor.getString(search_cursor.getColumnIndex("artid"));
			alist.add(new SearchAppObject("D", title, artid)); //Diseases
			search_cursor.moveToNext();
		}
		search_cursor.close();
		diseasecondition_adapter.close();

		DiseaseConditionDBAdapter vaccination_diseasecondition_adapter = new DiseaseConditionDBAdapter(splash.this);
		vaccination_diseasecondition_adapter.Open();
		// A second adapter of the same class supplies the vaccination articles, tagged "V". It
		// uses the same article_title and artid columns.
		Cursor vaccination_search_cursor = vaccination_diseasecondition_adapter.fetchSearchVaccinationArticles();
		int vaccinationNo_Records = vaccination_search_cursor.getCount();
		vaccination_search_cursor.moveToFirst();
		for(int k=0;k<vaccinationNo_Records;k++)
		{
			String title = MakeCaps(vaccination_search_cursor.getString(vaccination_search_cursor.getColumnIndex("article_title")));
			String artid = vaccination_search_cursor.getString(vaccination_search_cursor.getColumnIndex("artid"));
			alist.add(new SearchAppObject("V", title, artid)); //Vaccination
			vaccination_search_cursor.moveToNext();
		}
		vaccination_search_cursor.close();
		vaccination_diseasecondition_adapter.close();

		ParentingDBAdapter altmedicines = new ParentingDBAdapter(splash.this);
		altmedicines.Open();
		// The alternative-medicine, home-remedy and diet rows use "title" and "report_id" columns
		// instead of article_title and artid.
		Cursor altmedicines_cursor = altmedicines.fetchAllAltMedicines();
		int altmedicines_No_Records = altmedicines_cursor.getCount();
		altmedicines_cursor.moveToFirst();

		for(int k=0;k<altmedicines_No_Records;k++)
		{
			String title = MakeCaps(altmedicines_cursor.getString(altmedicines_cursor.getColumnIndex("title")));
			String artid = altmedicines_cursor.getString(altmedicines_cursor.getColumnIndex("report_id"));
			alist.add(new SearchAppObject("A", title, artid)); //Alternative Medicine
			altmedicines_cursor.moveToNext();
		}
		altmedicines_cursor.close();
		altmedicines.close();

		ParentingDBAdapter homeremedies = new ParentingDBAdapter(splash.this);
		homeremedies.Open();
		Cursor homeremedies_cursor = homeremedies.fetchAllHomeRemedies();
		int homeremedies_No_Records = homeremedies_cursor.getCount();
		homeremedies_cursor.moveToFirst();

		for(int k=0;k<homeremedies_No_Records;k++)
		{
			String title = MakeCaps(homeremedies_cursor.getString(homeremedies_cursor.getColumnIndex("title")));
			String artid = homeremedies_cursor.getString(homeremedies_cursor.getColumnIndex("report_id"));
			alist.add(new SearchAppObject("H", title, artid)); //Home Remedies
			homeremedies_cursor.moveToNext();
		}
		homeremedies_cursor.close();
		homeremedies.close();


		ParentingDBAdapter dietdieases = new ParentingDBAdapter(splash.this);
		dietdieases.Open();
		Cursor dietdieases_cursor = dietdieases.fetchAllDietDieases();
		int dietdieases_No_Records = dietdieases_cursor.getCount();
		dietdieases_cursor.moveToFirst();

		for(int k=0;k<dietdieases_No_Records;k++)
		{
			String title = MakeCaps(dietdieases_cursor.getString(dietdieases_cursor.getColumnIndex("title")));
			String artid = dietdieases_cursor.getString(dietdieases_cursor.getColumnIndex("report_id"));
			alist.add(new SearchAppObject("DD", title, artid)); //Diet and Diseases
			dietdieases_cursor.moveToNext();
		}
		dietdieases_cursor.close();
		dietdieases.close();

		((AppAnaylitics) getApplicationContext()).Analyticarraylist = alist;
		// The drug-interaction list is replaced with a new empty list each time the search list is
		// rebuilt.
		ArrayList<String> druglist = new ArrayList<String>();
		((AppAnaylitics) getApplicationContext()).DrugInteractionList = druglist;

		return;
	}

	/**
	 * Converts each space-separated word to proper case: first letter upper case, the rest lower case.
	 * On failure the original text is appended.
	 */
	public String MakeCaps(String proper)
	{
		StringBuilder result = new StringBuilder();
		try
		{
			// split drops trailing spaces but keeps empty words between repeated spaces. "a  b"
			// becomes "A  B", and "abc " becomes "Abc".
			String[] words = proper.split(" ");
			// A leading space makes the first word empty, so nothing is appended: " hello" returns
			// "".
			if (words[0].length() > 0) {
				if (words[0].length() == 1) {
					result.append(Character.toUpperCase(words[0].charAt(0)));
				} else {
					result.append(Character.toUpperCase(words[0].charAt(0))
							+ (words[0].subSequence(1, words[0].length()))
							.toString().toLowerCase());
				}
				for (int i = 1; i < words.length; i++)
				{
					result.append(" ");
					// An empty word from a double space adds only the separator, which keeps the
					// original spacing.
					if (words[i].length() == 0) {
						continue;
					}
					if (words[i].length() == 1) {
						result.append(Character.toUpperCase(words[i].charAt(0)));
					} else {
						result.append(Character.toUpperCase(words[i].charAt(0))
								+ (words[i].subSequence(1, words[i].length()))
								.toString().toLowerCase());
					}
				}
			}
		} catch (Exception e) {
			// A null input makes split throw. StringBuilder then appends the text "null", which is
			// what the method returns.
			result.append(proper);
		}
		return result.toString();
	}

	/* Returns true when a login record exists but no login details have been saved yet. */
	public boolean checkDetails()
	{
		boolean GetDetails_Flag = false;

		NewLoginManager mng;
		mng = new NewLoginManager(splash.this);
		try {
			// The new-login database is created before its table is queried below.
			mng.createDataBase();
		}catch (IOException e) {
			throw new Error("Unable to create database");
		}
		mng.close();

		LoginDBAdapter mDbHelper = new LoginDBAdapter(this);
		mDbHelper.Open();
		Cursor c = mDbHelper.fetchalllogin();
		// With no login row the result is false, and the new-login table is not opened at all.
		if(c.getCount() == 0)
		{
			GetDetails_Flag = false;
		}else
		{
			NewLoginDBAdapter mNewDbHelper = new NewLoginDBAdapter(splash.this);
			mNewDbHelper.Open();
			Cursor newc = mNewDbHelper.fetchallLoginDetails();
			// Only the combination of a login row and an empty new-login table returns true.
			if(newc.getCount() == 0) {
				GetDetails_Flag = true;
			}
			else
			{
				GetDetails_Flag = false;
			}
			newc.close();
			mNewDbHelper.close();
		}
		c.close();
		mDbHelper.close();
		return GetDetails_Flag;
	}

  	/**
  	 * True when Android reports a connected active network. The network may still have no working
  	 * internet access.
  	 */
  	private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that case gives
        // false.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }
}
