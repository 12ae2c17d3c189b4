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
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Predicts a child's adult height by the doubling rule: an adult is about twice as tall as he was
 * at 2 years of age, or as she was at 18 months (girls reach half their adult height earlier).
 * Example: a boy of 88 cm at 2 years gives 176.0 cm; a girl of 81 cm at 18 months gives 162.0 cm.
 * The Khamis-Roche method is more exact but needs its published coefficient tables, and the
 * parents' target range is MidParentalHeight's job, so this screen uses the doubling rule.
 * The height must be more than 0 and at most 120 cm.
 */
public class PredictHeight extends MainActivity {
	public static final String TAG = "PredictHeight";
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
		mTracker.setScreenName(getResources().getString(R.string.Predict_Height_Calculator));
		mTracker.send(new HitBuilders.AppViewBuilder().build());

		// set item as selected to persist highlight
		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerList.setItemChecked(2, true);
		// Opening this screen marks its notification code read.
		NotificationsInAppDBAdapter mDbHelper = new NotificationsInAppDBAdapter(this);
		mDbHelper.Open();
		mDbHelper.updateNotificationMenuRead("C4", "1");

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
		getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.Predict_Height)));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.predictheight, null, false);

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

		final EditText txt_query = (EditText) rootView.findViewById(R.id.txt_query);
		final TextView predictresult = (TextView) rootView.findViewById(R.id.predictresult);
		final RadioButton radioMale = (RadioButton) rootView.findViewById(R.id.radioMale);
		final RadioButton radioFemale = (RadioButton) rootView.findViewById(R.id.radioFemale);

		Button btnreset = (Button) rootView.findViewById(R.id.btnreset);
		btnreset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				txt_query.setText("");
				predictresult.setText("");
				radioMale.setChecked(true);
				radioFemale.setChecked(false);
			}
		});

		Button btncalculate = (Button) rootView.findViewById(R.id.btncalculate);
		btncalculate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = txt_query.getText().toString().trim();
				// Each failed check clears the old result and shows its own message.
				if (text.matches("")) {
					predictresult.setText("");
					showMessage(R.string.Please_Enter_Height);
				} else if (!text.matches("[0-9]+(\\.[0-9]*)?|\\.[0-9]+")) {
					predictresult.setText("");
					showMessage(R.string.Only_Numbers_are_allowed);
				} else if (Double.parseDouble(text) <= 0 || Double.parseDouble(text) > 120) {
					predictresult.setText("");
					showMessage(R.string.Enter_Height_Between_0_120_cms);
				} else {
					hideKeyboard(txt_query);
					// The same doubling for both sexes; only the age the height was taken at
					// differs (2 years for a boy, 18 months for a girl), and the result says which.
					double adult = roundnum(Double.parseDouble(text) * 2, 1);
					int measuredAt = radioMale.isChecked() ? R.string.From_Height_At_2_Years
							: R.string.From_Height_At_18_Months;
					predictresult.setText(getResources().getString(R.string.Predicted_Adult_Height_is)
							+ String.valueOf(adult) + getResources().getString(R.string.c)
							+ getResources().getString(measuredAt));
				}
			}
		});

		content = (FrameLayout) findViewById(R.id.content);
		// Index 0 puts this layout beneath any other children of the content frame.
		content.addView(rootView, 0);
	}

	/** Shows msg as a centred short toast, as the sibling calculators do. */
	private void showMessage(int msg) {
		Toast toast = Toast.makeText(PredictHeight.this, getResources().getString(msg), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void hideKeyboard(View field) {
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
				startActivity(new Intent(PredictHeight.this, About.class));
				break;

			case R.id.action_settings:
				startActivity(new Intent(PredictHeight.this, Settings.class));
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
					Toast.makeText(PredictHeight.this, getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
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
		ConnectivityManager cm = (ConnectivityManager) PredictHeight.this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return (netInfo != null);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
