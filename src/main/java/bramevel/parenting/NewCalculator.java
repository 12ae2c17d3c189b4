package bramevel.parenting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Base of the calculators PredictHeight, Temperature, OvulationDate, PregDueCal and
 * ConceptionDate. It holds what they share with WeightConversion:
 * the screen's set-up in the calculators' drawer row, the options menu, the centred message,
 * and, for the three date calculators, the reading of a typed date.
 */
public abstract class NewCalculator extends MainActivity {
	private final Handler handler = new Handler();

	// Drives the action bar background on platforms that cannot set it directly
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
			getSupportActionBar().setBackgroundDrawable(who);
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};

	/**
	 * Sets the calculator's screen up and shows its layout in the content frame: screenName is
	 * reported to analytics, code is the notification code marked read on opening, and title is
	 * shown in the action bar. Returns the layout, where the calculator finds its views.
	 */
	View setUp(int screenName, String code, int title, int layout) {
		//Google Analytics
		AppAnaylitics application = (AppAnaylitics) getApplication();
		Tracker mTracker = application.getTracker(
				AppAnaylitics.TrackerName.APP_TRACKER);
		mTracker.setScreenName(getResources().getString(screenName));
		mTracker.send(new HitBuilders.AppViewBuilder().build());

		// set item as selected to persist highlight
		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerList.setItemChecked(2, true);
		NotificationsInAppDBAdapter mDbHelper = new NotificationsInAppDBAdapter(this);
		mDbHelper.Open();
		mDbHelper.updateNotificationMenuRead(code, "1");
		mDbHelper.close();

		final DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.string.drawer_open, R.string.drawer_close) {

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
				menuRun(2, "MC", false);
			}

		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// The home button is an up arrow that goes back (see onOptionsItemSelected).
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		mDrawerToggle.syncState();
		getSupportActionBar().setTitle(String.valueOf(getResources().getString(title)));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(layout, null, false);

		// Colours the status bar only on API levels above 19.
		if (Build.VERSION.SDK_INT > 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar_medical_calc));
		}

		// Fades the action bar from grey to the calculators' teal over 20 ms, each layer keeping
		// actionbar_bottom on top of its colour.
		int teal = Color.parseColor("#FF097679");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Drawable grey = new LayerDrawable(new Drawable[] { new ColorDrawable(0xFF666666),
					getResources().getDrawable(R.drawable.actionbar_bottom) });
			LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { new ColorDrawable(teal),
					getResources().getDrawable(R.drawable.actionbar_bottom) });

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				layerDrawable.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(layerDrawable);
			}

			TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { grey, layerDrawable });

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				transitionDrawable.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(transitionDrawable);
			}

			transitionDrawable.startTransition(20);
			getSupportActionBar().setDisplayShowTitleEnabled(true);

		} else {
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(teal));
		}

		FrameLayout content = (FrameLayout) findViewById(R.id.content);
		// Index 0 puts this layout beneath any other children of the content frame.
		content.addView(rootView, 0);
		return rootView;
	}

	/** Shows msg as a centred short toast, as the sibling calculators do. */
	void showMessage(int msg) {
		Toast toast = Toast.makeText(this, getResources().getString(msg), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	void hideKeyboard(View field) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
	}

	/**
	 * Rounds to i decimal places by scaling, rounding and scaling back, e.g. 98.60000000000001
	 * with i = 2 becomes 98.6.
	 */
	public double roundnum(double value, int i) {
		double p = (double) Math.round(value * Math.pow(10, i));
		p = (double) (p / (Math.pow(10, i)));
		return p;
	}

	/** Dates are typed and shown as day/month/year, e.g. 05/03/2025. */
	private static final String DATE_FORMAT = "dd/MM/yyyy";

	/**
	 * Reads the date typed in field, which must lie from one year ago up to daysAhead days after
	 * today. On the first fault it shows that fault's message (empty when nothing is typed,
	 * Enter_Date_As_dd_mm_yyyy when the text names no real dd/mm/yyyy day, outOfRange when the
	 * date lies outside those limits) and returns null.
	 */
	Calendar readDate(EditText field, int empty, int daysAhead, int outOfRange) {
		String text = field.getText().toString().trim();
		if (text.matches("")) {
			showMessage(empty);
			return null;
		}
		Calendar date = parseDate(text);
		if (date == null) {
			showMessage(R.string.Enter_Date_As_dd_mm_yyyy);
			return null;
		}
		Calendar oneYearAgo = today();
		oneYearAgo.add(Calendar.YEAR, -1);
		Calendar latest = today();
		latest.add(Calendar.DAY_OF_MONTH, daysAhead);
		if (date.after(latest) || date.before(oneYearAgo)) {
			showMessage(outOfRange);
			return null;
		}
		return date;
	}

	/**
	 * Reads a date typed as dd/mm/yyyy. Returns null when the text is not in that form or names
	 * no real day (31/02/2025 is refused, not rolled over to March).
	 */
	private Calendar parseDate(String text) {
		if (!text.matches("[0-9]{1,2}/[0-9]{1,2}/[0-9]{4}")) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
		format.setLenient(false);
		try {
			Calendar date = Calendar.getInstance();
			date.setTime(format.parse(text));
			return date;
		} catch (ParseException e) {
			return null;
		}
	}

	/** Today at midnight, so whole days compare with the typed dates. */
	private Calendar today() {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return today;
	}

	/** The given date moved by days (negative goes back), shown as dd/mm/yyyy. */
	String addDays(Calendar date, int days) {
		Calendar result = (Calendar) date.clone();
		result.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(result.getTime());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String bundleValFrmsrch = extras.getString("frmsrch");
			// When the screen is opened from the search list ("frmsrch" is "y"), the search menu
			// item is hidden.
			if (bundleValFrmsrch != null && bundleValFrmsrch.equals("y")) {
				menuSearch.setVisible(false);
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case android.R.id.home:
				// The up arrow acts the same as the back button.
				super.onBackPressed();
				break;

			case R.id.action_about:
				startActivity(new Intent(this, About.class));
				break;

			case R.id.action_settings:
				startActivity(new Intent(this, Settings.class));
				break;

			case R.id.action_send_feedback:
				Intent email = new Intent(Intent.ACTION_SEND);
				email.setType("text/email");
				email.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@childcare.example" });
				email.putExtra(Intent.EXTRA_SUBJECT, "Feedback to Example Health - Parenting Android App");
				email.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(email, "Send Feedback:"));
				break;

			case R.id.action_rate:
				if (isNetworkAvailable()) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=bramevel.parenting")));
				} else {
					Toast.makeText(this, getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.action_share:
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));
				sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.Share_Mail_Text));
				sharingIntent.setType("text/plain");
				startActivity(Intent.createChooser(sharingIntent, "Share This"));
				break;
		}
		return false;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return (netInfo != null && netInfo.isConnected());
	}
}
