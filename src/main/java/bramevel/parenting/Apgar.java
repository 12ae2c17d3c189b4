/*
 * Builds the APGAR score calculator screen on top of the MainActivity layout. onCreate records an
 * analytics screen view, marks one in-app notification entry read, and wires the drawer toggle and
 * action bar. It then fades the action bar to the calculator colour and inflates the calculator
 * layout into the shared content frame. Five spinners each offer three choices, scored 2, 1 or 0
 * by matching the selected text. The calculate button sums the five scores and shows the total
 * with a low or normal caption, and reset restores the first choices. The options menu handles
 * back navigation, share, rate, settings, about and feedback.
 */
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * mDrawerToggle and menuSearch are not declared here; they are inherited from MainActivity, whose
 * layout also supplies left_drawer, drawer_layout and content.
 */
public class Apgar extends MainActivity {

	public static final String TAG = "Apgar";

	/**
	 * Holds the inflated calculator layout; all spinners, buttons and result views are looked up
	 * inside it, not in the activity's own view tree.
	 */
	View rootView;
	FrameLayout content;
	private Spinner spinner1;
	private Spinner spinner2;
	private Spinner spinner3;
	private Spinner spinner4;
	private Spinner spinner5;

	/**
	 * Runs the animation frames that drawableCallback schedules for the action bar background.
	 */
	private final Handler handler = new Handler();

	/**
	 * The fade starts from grey 0xFF666666, and currentColor is replaced with the calculator
	 * colour once the fade is built.
	 */
	private Drawable oldBackground = null;
	private int currentColor = 0xFF666666;

	/**
	 * Used only below API 17. Each invalidation re-sets the drawable on the action bar so every
	 * transition frame is redrawn, and frame scheduling is delegated to handler.
	 */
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
	 * Calls the no-argument constructor and applies no arguments or setup.
	 */
	public static Apgar newInstance() {
		Apgar f = new Apgar();

		return f;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the application class to be AppAnaylitics, because getTracker is
		// declared there.
		Tracker t = ((AppAnaylitics) this.getApplication()).getTracker(
				AppAnaylitics.TrackerName.APP_TRACKER);
		t.setScreenName(this.getResources().getString(R.string.APGAR_Calculator));
		t.send(new HitBuilders.AppViewBuilder().build());

		// mark news item - read(red dot) - > off
		NotificationsInAppDBAdapter mDbHelper = new NotificationsInAppDBAdapter(
				this);
		// The adapter must be opened before the update and closed after it, so the database is
		// held only for this one write.
		mDbHelper.Open();
		mDbHelper.updateNotificationMenuRead("C19", "1"); // 1 - read
		mDbHelper.close();
		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		// Highlights drawer position 2 as the current screen.
		mDrawerList.setItemChecked(2, true);

		final DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.string.drawer_open, R.string.drawer_close) {
			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
				// Runs the inherited menuRun each time the drawer finishes opening.
				menuRun(2,"MC", false);

			}

		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// With the drawer icon disabled, the up arrow from setDisplayHomeAsUpEnabled shows
		// instead, and tapping it goes to the android.R.id.home case in onOptionsItemSelected.
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		mDrawerToggle.syncState();
		getSupportActionBar().setTitle(
				String.valueOf(this.getResources().getString(
						R.string.APGAR_Score)));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the layout root's layout_ attributes are not applied.
		// The view is attached to the content frame at the end of onCreate.
		rootView = inflater.inflate(R.layout.apgar, null, false);

		// set lollipop status bar
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar_medical_calc));

		}

		// Builds two layered backgrounds (a solid fill over actionbar_bottom): the old one grey
		// and the new one in the calculator colour. They are cross-faded with a
		// TransitionDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Fade the action bar from grey to the calculator colour

			ColorDrawable currentFill = new ColorDrawable(currentColor);
			Drawable bottomLayer = getResources().getDrawable(
					R.drawable.actionbar_bottom);
			oldBackground = new LayerDrawable(new Drawable[] { currentFill,
					bottomLayer });

			currentColor = Color.parseColor("#FF097679");
			ColorDrawable newFill = new ColorDrawable(currentColor);
			Drawable bottomLayer1 = getResources().getDrawable(
					R.drawable.actionbar_bottom);
			LayerDrawable newBackground = new LayerDrawable(new Drawable[] {
					newFill, bottomLayer1 });
			// Below API 17 the drawable is only given the callback, and the action bar receives it
			// through invalidateDrawable as it redraws.
			if (Build.VERSION.SDK_INT < 17) {
				newBackground.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(newBackground);
			}

			TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					oldBackground, newBackground });
			if (Build.VERSION.SDK_INT < 17) {
				td.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(td);
			}
			// The argument is the transition duration in milliseconds, so the fade lasts 20 ms.
			td.startTransition(20);

			// Keeps the new background as the starting point for any later fade.
			oldBackground = newBackground;

			getSupportActionBar().setDisplayShowTitleEnabled(true);

			getSupportActionBar().setDisplayShowTitleEnabled(true);
		}

		else {

			// Plain action bar colour on older versions
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#FF097679")));

		}

		final TextView apgarres = (TextView) rootView
				.findViewById(R.id.apgarres);
		final TextView apgarres1 = (TextView) rootView
				.findViewById(R.id.apgarres1);

		spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);
		// List order is the scoring order: index 0 scores 2, index 1 scores 1, index 2 scores 0.
		// The calculate handler compares against these exact literals.
		final List<String> colors = new ArrayList<String>();
		colors.add("Pink");
		colors.add("Blue");
		colors.add("Pale");

		final ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				R.layout.spinner_item1, colors);
		adapter1.setDropDownViewResource(R.layout.spinner_item);
		spinner1.setAdapter(adapter1);

		spinner2 = (Spinner) rootView.findViewById(R.id.spinner2);
		final List<String> hr = new ArrayList<String>();
		hr.add("> 100 per min");
		hr.add("< 100 per min");
		hr.add("Absent");

		final ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				R.layout.spinner_item1, hr);
		adapter2.setDropDownViewResource(R.layout.spinner_item);
		spinner2.setAdapter(adapter2);

		spinner3 = (Spinner) rootView.findViewById(R.id.spinner3);
		final List<String> cry = new ArrayList<String>();
		// These labels come from string resources so that the calculate handler, which reads the
		// same resources, matches them in any locale.
		cry.add(this.getResources().getString(
				R.string.Cry_Active));
		cry.add(this.getResources().getString(
				R.string.Grimance));
		cry.add(this.getResources().getString(
				R.string.Absent));

		final ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this,
				R.layout.spinner_item1, cry);
		adapter3.setDropDownViewResource(R.layout.spinner_item);
		spinner3.setAdapter(adapter3);

		spinner4 = (Spinner) rootView.findViewById(R.id.spinner4);
		final List<String> tone = new ArrayList<String>();
		tone.add(this.getResources().getString(
				R.string.Active));
		tone.add(this.getResources().getString(
				R.string.Some_Tone));
		tone.add(this.getResources().getString(
				R.string.Limp));

		final ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(this,
				R.layout.spinner_item1, tone);
		adapter4.setDropDownViewResource(R.layout.spinner_item);
		spinner4.setAdapter(adapter4);

		spinner5 = (Spinner) rootView.findViewById(R.id.spinner5);
		final List<String> resp = new ArrayList<String>();
		resp.add(this.getResources().getString(
				R.string.Regular_Crying));
		resp.add(this.getResources().getString(
				R.string.Irregular));
		resp.add(this.getResources().getString(
				R.string.Absent));

		final ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(this,
				R.layout.spinner_item1, resp);
		adapter5.setDropDownViewResource(R.layout.spinner_item);
		spinner5.setAdapter(adapter5);

		Button btn = (Button) rootView.findViewById(R.id.btncalctemp);
		Button btn1 = (Button) rootView.findViewById(R.id.btnreset);
		final RelativeLayout CaptionPane2 = (RelativeLayout) rootView
				.findViewById(R.id.CaptionPane2);

		// Resets every spinner to its first (2-point) choice, clears both result texts and hides
		// the caption pane.
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				spinner1.setSelection(0);
				spinner2.setSelection(0);
				spinner3.setSelection(0);
				spinner4.setSelection(0);
				spinner5.setSelection(0);

				apgarres.setText("");
				apgarres1.setText("");
				CaptionPane2.setVisibility(RelativeLayout.GONE);
			}
		});

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each criterion scores 2 for its first option and 1 for its second. Anything else
				// falls to the else branch and scores 0.
				int color = 0, pulse = 0, crye = 0, tonee = 0, respp = 0, total = 0;

				if (spinner1.getSelectedItem().toString().trim().equals("Pink")) {
					color = 2;
				} else if (spinner1.getSelectedItem().toString().trim()
						.equals("Blue")) {
					color = 1;
				} else {
					color = 0;
				}

				if (spinner2.getSelectedItem().toString().trim()
						.equals("> 100 per min")) {
					pulse = 2;
				} else if (spinner2.getSelectedItem().toString().trim()
						.equals("< 100 per min")) {
					pulse = 1;
				} else {
					pulse = 0;
				}
				if (spinner3.getSelectedItem().toString().trim()
						.equals(Apgar.this.getResources().getString(R.string.Cry_Active))) {
					crye = 2;
				} else if (spinner3.getSelectedItem().toString().trim()
						.equals(Apgar.this.getResources().getString(R.string.Grimance))) {
					crye = 1;
				} else {
					crye = 0;
				}
				if (spinner4.getSelectedItem().toString().trim()
						.equals(Apgar.this.getResources().getString(R.string.Active))) {
					tonee = 2;
				} else if (spinner4.getSelectedItem().toString().trim()
						.equals(Apgar.this.getResources().getString(R.string.Some_Tone))) {
					tonee = 1;
				} else {
					tonee = 0;
				}
				if (spinner5.getSelectedItem().toString().trim()
						.equals(Apgar.this.getResources().getString(R.string.Regular_Crying))) {
					respp = 2;
				} else if (spinner5.getSelectedItem().toString().trim()
						.equals(Apgar.this.getResources().getString(R.string.Irregular))) {
					respp = 1;
				} else {
					respp = 0;
				}

				// Each of the five parts is 0 to 2, so total is 0 to 10. For example, Pink, "< 100
				// per min", Grimance, Active and Irregular give 2+1+1+2+1 = 7, which takes the
				// normal branch.
				total = color + pulse + crye + tonee + respp;

				// Totals 0 to 6 show the low caption and 7 to 10 the normal one. Because total
				// never exceeds 10, one of the two branches always runs.
				if (total < 7) {
					apgarres.setText(Apgar.this.getResources().getString(
							R.string.Total_Score)
							+ String.valueOf(total));
					CaptionPane2.setVisibility(RelativeLayout.VISIBLE);
					apgarres1.setText(Apgar.this.getResources().getString(
							R.string.Low_APGAR));

				} else if (total >= 7 && total <= 10) {
					apgarres.setText(Apgar.this.getResources().getString(
							R.string.Total_Score)
							+ String.valueOf(total));
					CaptionPane2.setVisibility(RelativeLayout.VISIBLE);
					apgarres1.setText(Apgar.this.getResources().getString(
							R.string.Normal_APGAR));
				}
			}
		});

		content = (FrameLayout) findViewById(R.id.content);
		// Index 0 places the calculator beneath any other children already in the content frame.
		content.addView(rootView, 0);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// When the activity was started with extra frmsrch equal to "y", the inherited search item
		// is hidden. A missing extras bundle or key leaves it visible.
		super.onCreateOptionsMenu(menu);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String frmsrch = extras.getString("frmsrch");
			if (frmsrch != null) {
				if (frmsrch.equals("y"))
					menuSearch.setVisible(false);
			}
		}

		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		// The up arrow behaves like the back key.
		case android.R.id.home:
			Apgar.super.onBackPressed();
			return false;

		case R.id.action_share:
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					getString(R.string.ShareMailSubject));
			sharingIntent
					.putExtra(
							android.content.Intent.EXTRA_TEXT,
							getString(R.string.Share_Mail_Text));
			sharingIntent.setType("text/plain");
			startActivity(Intent.createChooser(sharingIntent, "Share This"));
			return false;

		case R.id.action_rate:
			// The store page opens only when an active network is connected; otherwise a short
			// toast is shown instead.
			if (isNetworkAvailable()) {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=bramevel.parenting"));
				startActivity(intent);
			} else
				Toast.makeText(
						this,
						Apgar.this.getResources().getString(
								R.string.Connectivity_unavailable),
						Toast.LENGTH_SHORT).show();

			return false;

		case R.id.action_settings:
			Intent intentS = new Intent(Apgar.this, Settings.class);
			startActivity(intentS);

			return false;
           case R.id.action_about:
			
        	Intent intent3 = new Intent(this,About.class);
			startActivity(intent3);
			
			return false;

		case R.id.action_send_feedback:
			Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
			myIntent.setType("text/email");
			myIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { "feedback@littlesteps.example" });
			myIntent.putExtra(
					android.content.Intent.EXTRA_SUBJECT,
					"Feedback to Little Steps - Parenting Android App");
			myIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
			startActivity(Intent.createChooser(myIntent, "Send Feedback:"));

			return false;

		default:
			return false;
		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo returns null when there is no default network, which the null check
		// below treats as unavailable.
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();

		// Only a connected active network counts as available.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected(); // connected

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Scales by 10^Rpl, rounds half up with Math.round, then scales back. For example,
	 * roundnum(3.14159, 2) gives 314.159, then 314, then 3.14. A negative Rpl rounds to tens:
	 * roundnum(1234, -2) gives 12.34, then 12, then 1200.
	 */
	public double roundnum(double Rval, int Rpl) {
		double p = Math.pow(10, Rpl);
		Rval = Rval * p;
		double tmp = Math.round(Rval);
		return (double) tmp / p;
	}


}
