/*
 * Shows the stored in-app notifications as a list inside the drawer layout inherited from
 * MainActivity, and opens a screen chosen by a notification's code when its row is tapped.
 * onCreate colours the status and action bars and logs a screen view. It also calls
 * updateNotificationMenuRead with the code "NT", sets up the drawer toggle, cancels the system
 * notification whose ID came with the launching intent, and binds a cursor of all notifications
 * through InAppNotificationCursorAdapter. The click handler reads a row's values back from its
 * text views, marks that notification read in the database, maps the code to a target activity and
 * starts it. onResume queries again and binds a fresh adapter, so read states set by a click show
 * once the page comes back.
 */
package bramevel.parenting;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class InAppNotificationPage extends MainActivity {
	private ListView listView;
	private NotificationsInAppDBAdapter mDbHelper;
	private InAppNotificationCursorAdapter customAdapter;

	FrameLayout content;
	View rootView;
	/**
	 * Posts the drawable's scheduled frames for drawableCallback, which is used only below API 17.
	 */
	private final Handler handler = new Handler();
	/**
	 * Starting background for the action bar transition; onCreate first builds it from the grey
	 * starting colour and then replaces it with the finished bar.
	 */
	private Drawable oldBackground = null;
	/**
	 * Colour of the first layer; onCreate overwrites it with the parsed target colour after the
	 * old background is built.
	 */
	private int currentColor = 0xFF666666;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Drawing system bar backgrounds and clearing translucent status are both needed for
		// setStatusBarColor to take effect.
		if (Build.VERSION.SDK_INT > 19) {

			Window window = getWindow();

			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			window.setStatusBarColor(getResources().getColor(
					R.color.status_bar_pedi_poll));

		}

		// Google Analytics
		Tracker t = ((AppAnaylitics) getApplication())
				.getTracker(AppAnaylitics.TrackerName.APP_TRACKER);
		// Records a screen view named by the View_Notifications string resource.
		t.setScreenName(getResources().getString(R.string.View_Notifications));
		t.send(new HitBuilders.AppViewBuilder().build());
		
		// A local helper opened and closed around this one update. It is separate from the
		// mDbHelper field, which stays open for the list cursor.
		NotificationsInAppDBAdapter mDbHelper = new NotificationsInAppDBAdapter(
				InAppNotificationPage.this);
		mDbHelper.Open();
		mDbHelper.updateNotificationMenuRead("NT", "1");
		mDbHelper.close();
		
		
		// Builds each action bar background as a colour layer under the actionbar_bottom drawable.
		// It then cross-fades from the old colour layer to the new one with a TransitionDrawable.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			final ColorDrawable cd = new ColorDrawable(currentColor);
			Drawable myDrawable = getResources().getDrawable(
					R.drawable.actionbar_bottom);

			oldBackground = new LayerDrawable(new Drawable[] {cd,
					myDrawable });

			currentColor = Color.parseColor("#FFD24726");

			final ColorDrawable cd1 = new ColorDrawable(currentColor);
			Drawable myDrawable1 = getResources().getDrawable(
					R.drawable.actionbar_bottom);
			final Drawable newbar1 = new LayerDrawable(new Drawable[] { cd1,
					myDrawable1 });

			// Below API 17 the drawable is not set on the bar directly. The callback sets it as
			// the bar background each time it invalidates, so the bar repaints as the drawable
			// changes.
			if (Build.VERSION.SDK_INT < 17) {
				newbar1.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(newbar1);
			}

			TransitionDrawable td_1 = new TransitionDrawable(new Drawable[] {
					oldBackground, newbar1 });
			if (Build.VERSION.SDK_INT < 17) {
				td_1.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(td_1);
			}

			// The argument is the cross-fade duration in milliseconds.
			td_1.startTransition(20);

			getSupportActionBar().setDisplayShowTitleEnabled(true);

			getSupportActionBar().setDisplayShowTitleEnabled(true);
			// Keeps the finished bar so that a later transition would start from it.
			oldBackground = newbar1;

		} else {

			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#FFD24726")));
		}

		
		 ListView listview = (ListView) findViewById(R.id.left_drawer);
		 listview.setItemChecked(17, true);

		getSupportActionBar().setTitle(
				getResources().getString(R.string.Notifications));

		// Navigation drawer
		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The toggle shows the Notifications title when the drawer is closed and the
		// Pediatric_Oncall title when it is open. invalidateOptionsMenu makes the options menu
		// rebuild in each state.
		mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				R.string.drawer_open, R.string.drawer_close) {

			/** Called when a drawer has settled in a completely closed state. */
			@Override
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(
						getResources()
								.getString(R.string.Notifications));

				invalidateOptionsMenu(); // creates call to
											// onPrepareOptionsMenu()
			}

			/** Called when a drawer has settled in a completely open state. */
			@Override
			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(
						getResources()
								.getString(R.string.Pediatric_Oncall));
				invalidateOptionsMenu(); // creates call to
											// onPrepareOptionsMenu()

				menuRun(13,"NT",true);

			}
		};
		// Set the drawer toggle as the DrawerListener
		drawerLayout.setDrawerListener(mDrawerToggle);

		// Inflated with no parent; it is added later as the first child of the content frame.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		rootView = inflater
				.inflate(R.layout.notificationpage, null, false);

		// Cancellation of notifications
		try {
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(getIntent().getExtras().getInt("NotifID"));
		} catch (Exception ex) {

		}

		// The list cursor uses the field helper and goes to startManagingCursor, so the activity
		// deactivates, requeries and closes it along with its own lifecycle.
		mDbHelper = new NotificationsInAppDBAdapter(InAppNotificationPage.this);
		mDbHelper.Open();

		Cursor cursor = mDbHelper.fetchAllNotifications();
		startManagingCursor(cursor);

		listView = (ListView) rootView.findViewById(R.id.not_list);
		TextView textView = (TextView) rootView.findViewById(R.id.empty);

		// Everything the listener needs comes from the tapped row's text views filled in bindView,
		// not from the cursor. The row layout's view IDs must therefore match what the adapter
		// fills.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listView, View view,
					int position, long id) {
				TextView tvid = (TextView) view.findViewById(R.id.txt_id);
				TextView tvartid = (TextView) view.findViewById(R.id.txt_artid);
				TextView tvnourl = (TextView) view
						.findViewById(R.id.txt_noti_url);
				TextView tvnourl_in = (TextView) view
						.findViewById(R.id.txt_noti_url_inside);
				TextView tvnocode = (TextView) view
						.findViewById(R.id.txt_noti_code);
				TextView tvnotext = (TextView) view
						.findViewById(R.id.txt_noti_text);
				TextView tvnoheader = (TextView) view
						.findViewById(R.id.txt_noti_header);

				String tempcode = tvnocode.getText().toString();
				String tempnoti = tvnoheader.getText().toString();
				Intent io = null;
				NotificationsInAppDBAdapter mDbHelper = new NotificationsInAppDBAdapter(
						InAppNotificationPage.this);
				mDbHelper.Open();
				// Marks the tapped notification read in the database before navigating. The
				// adapter built again in onResume then shows it as read.
				mDbHelper.updateNotificationReadID(tvid.getText().toString(),
						"1");

				/* Map the notification code to the screen to open */
				if (tempcode.toUpperCase().trim().equals("C1"))
					io = new Intent(InAppNotificationPage.this, Heightcalc.class);
				else if (tempcode.toUpperCase().trim().equals("C2"))
					io = new Intent(InAppNotificationPage.this, Weightcalc.class);
				else if (tempcode.toUpperCase().trim().equals("C3"))
					io = new Intent(InAppNotificationPage.this, HeadCalc.class);
				else if (tempcode.toUpperCase().trim().equals("C4"))
					io = new Intent(InAppNotificationPage.this,
							PredictHeight.class);
				else if (tempcode.toUpperCase().trim().equals("C5"))
					io = new Intent(InAppNotificationPage.this,
							MidParentalHeight.class);
				else if (tempcode.toUpperCase().trim().equals("C6"))
					io = new Intent(InAppNotificationPage.this,
							BodySurfaceArea.class);
				else if (tempcode.toUpperCase().trim().equals("C7"))
					io = new Intent(InAppNotificationPage.this,
							BodyMassIndex.class);
				else if (tempcode.toUpperCase().trim().equals("C8"))
					io = new Intent(InAppNotificationPage.this,
							BaselEnergyExpenditure.class);
				else if (tempcode.toUpperCase().trim().equals("C9"))
					io = new Intent(InAppNotificationPage.this,
							Temperature.class);
				else if (tempcode.toUpperCase().trim().equals("C10"))
					io = new Intent(InAppNotificationPage.this,
							WeightConversion.class);
				else if (tempcode.toUpperCase().trim().equals("C11"))
					io = new Intent(InAppNotificationPage.this,
							LengthConversion.class);
				else if (tempcode.toUpperCase().trim().equals("C19"))
					io = new Intent(InAppNotificationPage.this, Apgar.class);
				else if (tempcode.toUpperCase().trim().equals("C20"))
					io = new Intent(InAppNotificationPage.this,
							OvulationDate.class);
				else if (tempcode.toUpperCase().trim().equals("C21"))
					io = new Intent(InAppNotificationPage.this,
							PregDueCal.class);
				else if (tempcode.toUpperCase().trim().equals("C22"))
					io = new Intent(InAppNotificationPage.this,
							ConceptionDate.class);
				else if (tempcode.toUpperCase().trim().equals("C24"))
					io = new Intent(InAppNotificationPage.this,
							BloodGroupDetection.class);
				else if (tempcode.toUpperCase().trim().equals("DS"))
					io = new Intent(InAppNotificationPage.this,
							DietAndDiseases.class);
				else if (tempcode.toUpperCase().trim().equals("AM"))
					io = new Intent(InAppNotificationPage.this,
							AlterMedicineTabStripFragment.class);
				else if (tempcode.toUpperCase().trim().equals("HM"))
					io = new Intent(InAppNotificationPage.this,
							HomeFragment.class);
				else if (tempcode.toUpperCase().trim().equals("DC"))
					io = new Intent(InAppNotificationPage.this,
							DiseaseConditionTabStripFragment.class);
				else if (tempcode.toUpperCase().trim().equals("MC"))
					io = new Intent(InAppNotificationPage.this,
							MediHome.class);
				else if (tempcode.toUpperCase().trim().equals("AD")) {
					// For code AD, a true checkDetails opens GetInfo with frmPage set to "AD", and
					// a false one opens AskDoctorTabStripFragment.
					if (checkDetails()) {
						io = new Intent(InAppNotificationPage.this,
								GetInfo.class);
						io.putExtra("frmPage", "AD");

					} else
						io = new Intent(InAppNotificationPage.this,
								AskDoctorTabStripFragment.class);

				} else if (tempcode.toUpperCase().trim().equals("SD"))
					io = new Intent(InAppNotificationPage.this,
							SearchDirectoryTabStripFragment.class);
				else if (tempcode.toUpperCase().trim().equals("SH"))
					io = new Intent(InAppNotificationPage.this,
							SearchHospitals.class);
				else if (tempcode.toUpperCase().trim().equals("SN"))
					io = new Intent(InAppNotificationPage.this,
							SearchNGOs.class);
				else if (tempcode.toUpperCase().trim().equals("SS"))
					io = new Intent(InAppNotificationPage.this,
							SearchSchools.class);
				else if (tempcode.toUpperCase().trim().equals("IZ"))
					io = new Intent(InAppNotificationPage.this,
							VaccinationTabStripFragment.class);
				else if (tempcode.toUpperCase().trim().equals("DA"))
					io = new Intent(InAppNotificationPage.this,
							DignosticAid.class);
				else if (tempcode.toUpperCase().trim().equals("PL"))
					io = new Intent(InAppNotificationPage.this,
							PediPoll.class);

				else if (tempcode.toUpperCase().trim().equals("VP"))
					io = new Intent(InAppNotificationPage.this,
							RecentVideoList.class);
				else if (tempcode.toUpperCase().trim().equals("NT"))
					io = new Intent(InAppNotificationPage.this,
							InAppNotificationPage.class);
				else if (tempcode.toUpperCase().trim().equals("ST"))
					io = new Intent(InAppNotificationPage.this,
							Settings.class);
				else if (tempcode.toUpperCase().trim().equals("UD"))
					io = new Intent(InAppNotificationPage.this,
							SyncActivity.class);
				else if (tempcode.toUpperCase().trim().equals("LG")) {
					// For code LG, the same checkDetails test opens login when true and MyAccount
					// when false.
					if (checkDetails())
						io = new Intent(InAppNotificationPage.this, login.class);
					else
						io = new Intent(InAppNotificationPage.this,
								MyAccount.class);
				} else if (tempcode.toUpperCase().trim().equals("WP")) {
					// Only the exact text "True" takes the first branch. Either way NotiWebPage
					// gets the header as title, the row's URL, a fixed header colour and the
					// notification ID as a string.
					if (tvnourl_in.getText().toString().equals("True")) {
						io = new Intent(InAppNotificationPage.this,
								NotiWebPage.class);
						io.putExtra("title", tempnoti);
						io.putExtra("weburl", tvnourl.getText().toString());
						io.putExtra("hdcolor", "#FF097679");
						io.putExtra("notiid", tvid.getText().toString());
					} else {
						io = new Intent(InAppNotificationPage.this,
								NotiWebPage.class);
						io.putExtra("title", tempnoti);
						io.putExtra("weburl", tvnourl.getText().toString());
						io.putExtra("hdcolor", "#FF097679");
						io.putExtra("notiid", tvid.getText().toString());
					}
				} else
					io = new Intent(InAppNotificationPage.this,
							HomeFragment.class);

				// Every branch above assigns io, and codes with no match fall to HomeFragment, so
				// io is never null here. parseInt needs the _id text from bindView to be a decimal
				// integer, or it throws NumberFormatException.
				io.putExtra("NotifID", Integer.parseInt(tvid.getText().toString()));
				io.putExtra("Notes", tempnoti);

				startActivity(io);
			}
		});
		// The adapter gets the inflated layout's context, and its read-ID set starts empty each
		// time an adapter is built.
		customAdapter = new InAppNotificationCursorAdapter(rootView
				.getContext(), cursor);
		listView.setAdapter(customAdapter);

		// The empty-state text stays visible unless the list has at least one row.
		if (listView.getCount() != 0)

			textView.setVisibility(View.GONE);

		content = (FrameLayout) findViewById(R.id.content);
		// Index 0 makes the page the first child of the content frame, so the frame draws it
		// before any other children.
		content.addView(rootView, 0);
		
		
	}

	/**
	 * Runs right after onCreate on first launch and again whenever the activity returns to the
	 * foreground. Each run opens the field helper again, fetches a new managed cursor and binds a
	 * new adapter, so rows clicked before leaving now show as read.
	 */
	public void onResume() {
		super.onResume();
		mDbHelper = new NotificationsInAppDBAdapter(InAppNotificationPage.this);
		mDbHelper.Open();

		Cursor cursor = mDbHelper.fetchAllNotifications();
		startManagingCursor(cursor);

		listView = (ListView) rootView.findViewById(R.id.not_list);
		TextView textView = (TextView) rootView.findViewById(R.id.empty);

		customAdapter = new InAppNotificationCursorAdapter(rootView
				.getContext(), cursor);
		listView.setAdapter(customAdapter);

		if (listView.getCount() != 0)

			textView.setVisibility(View.GONE);

		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Used only below API 17. Invalidation sets the drawable as the action bar background again,
	 * and scheduling goes through the handler so the transition keeps advancing frame by frame.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
			getSupportActionBar().setBackgroundDrawable(who);
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			// when is an uptime timestamp in milliseconds, the same time base Handler.postAtTime
			// expects.
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};

}
