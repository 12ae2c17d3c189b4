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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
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
 * Estimates the due date by Naegele's rule: the first day of the last menstrual period plus 280
 * days (40 weeks). Example: a period starting 01/01/2025 gives 08/10/2025. The period date must
 * lie within the last year and not in the future.
 */
public class PregDueCal extends MainActivity {
	public static final String TAG = "PregDueCal";
	View rootView;
	FrameLayout content;
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	private int currentColor = 0xFF666666;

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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Google Analytics
		AppAnaylitics application = (AppAnaylitics) getApplication();
		Tracker mTracker = application.getTracker(
				AppAnaylitics.TrackerName.APP_TRACKER);
		mTracker.setScreenName(getResources().getString(R.string.Pregnancy_Due_Date_Calculator));
		mTracker.send(new HitBuilders.AppViewBuilder().build());

		// set item as selected to persist highlight
		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerList.setItemChecked(2, true);
		// Opening this screen marks its notification code read.
		NotificationsInAppDBAdapter mDbHelper = new NotificationsInAppDBAdapter(this);
		mDbHelper.Open();
		mDbHelper.updateNotificationMenuRead("C21", "1");

		final DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open) {

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
				menuRun(2, "MC", false);
			}

		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// The home button is an up arrow that goes back (see onOptionsItemSelected).
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		mDrawerToggle.syncState();
		getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.Pregnancy_Due_Date)));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.pregduecal, null, false);

		// Colours the status bar only on API levels above 19.
		if (Build.VERSION.SDK_INT > 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar_medical_calc));
		}

		// Fades the action bar from grey to the calculators' teal over 20 ms, each layer keeping
		// actionbar_bottom on top of its colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ColorDrawable colorDrawable = new ColorDrawable(currentColor);
			Drawable bottom = getResources().getDrawable(R.drawable.actionbar_bottom);
			oldBackground = new LayerDrawable(new Drawable[] { colorDrawable, bottom });

			currentColor = Color.parseColor("#FF097679");
			colorDrawable = new ColorDrawable(currentColor);
			bottom = getResources().getDrawable(R.drawable.actionbar_bottom);
			LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { colorDrawable, bottom });

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				layerDrawable.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(layerDrawable);
			}

			TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { oldBackground, layerDrawable });

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				transitionDrawable.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(transitionDrawable);
			}

			transitionDrawable.startTransition(20);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			oldBackground = layerDrawable;

		} else {
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF097679")));
		}

		final EditText txt_lmp = (EditText) rootView.findViewById(R.id.txt_lmp);
		final TextView dueresult = (TextView) rootView.findViewById(R.id.dueresult);

		Button btnreset = (Button) rootView.findViewById(R.id.btnreset);
		btnreset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				txt_lmp.setText("");
				dueresult.setText("");
			}
		});

		Button btncalculate = (Button) rootView.findViewById(R.id.btncalculate);
		btncalculate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String lmpText = txt_lmp.getText().toString().trim();
				// Each failed check clears the old result and shows its own message.
				dueresult.setText("");
				if (lmpText.matches("")) {
					showMessage(R.string.Please_Enter_Last_Period_Date);
					return;
				}
				Calendar lmp = parseDate(lmpText);
				if (lmp == null) {
					showMessage(R.string.Enter_Date_As_dd_mm_yyyy);
					return;
				}
				Calendar oneYearAgo = today();
				oneYearAgo.add(Calendar.YEAR, -1);
				if (lmp.after(today()) || lmp.before(oneYearAgo)) {
					showMessage(R.string.Enter_Last_Period_Date_Within_Last_Year);
					return;
				}
				hideKeyboard(txt_lmp);
				dueresult.setText(getResources().getString(R.string.Your_Due_Date_is)
						+ addDays(lmp, 280));
			}
		});

		content = (FrameLayout) findViewById(R.id.content);
		// Index 0 puts this layout beneath any other children of the content frame.
		content.addView(rootView, 0);
	}

	/** Shows msg as a centred short toast, as the sibling calculators do. */
	private void showMessage(int msg) {
		Toast toast = Toast.makeText(PregDueCal.this, getResources().getString(msg), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void hideKeyboard(View field) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
	}

	/** Dates are typed and shown as day/month/year, e.g. 05/03/2025. */
	private static final String DATE_FORMAT = "dd/MM/yyyy";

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
	private String addDays(Calendar date, int days) {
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
				startActivity(new Intent(PregDueCal.this, About.class));
				break;

			case R.id.action_settings:
				startActivity(new Intent(PregDueCal.this, Settings.class));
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
					Toast.makeText(PregDueCal.this, getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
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
		ConnectivityManager cm = (ConnectivityManager) PregDueCal.this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return (netInfo != null);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
