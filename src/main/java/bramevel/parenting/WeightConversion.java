/*
 * Converts a typed weight between kilograms and pounds on a screen built on the shared
 * MainActivity layout and drawer. onCreate does all setup in one pass. It logs a screen view to
 * Google Analytics, checks a drawer row, updates a notification row, and fades the action bar from
 * gray to the screen color. It then inflates the converter layout, wires its Calculate and Reset
 * buttons, and adds the layout to the inherited content frame. Calculate validates the input,
 * picks a factor by the checked radio button and rounds the product to four decimals through
 * roundnum.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class WeightConversion extends MainActivity {
	public static final String TAG = "WeightConversion";
	View rootView;
	FrameLayout content;
	private Spinner spinner1;
	/**
	 * Runs on the thread that creates the activity and carries the frames that drawableCallback is
	 * asked to schedule or cancel.
	 */
	private final Handler handler = new Handler();
	/**
	 * Holds the layer a background transition starts from; it begins as the gray layer and is
	 * replaced by the new layer once the fade is set up.
	 */
	private Drawable oldBackground = null;
	/**
	 * Starts as the gray used for the starting layer of the fade; onCreate overwrites it with the
	 * screen color before building the target layer.
	 */
	private int currentColor = 0xFF666666;

	// Drives the action bar background on platforms that cannot set it directly
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
			// Each invalidation sets the drawable again as the action bar background, so every
			// step of the cross-fade becomes visible on older platforms.
			getSupportActionBar().setBackgroundDrawable(who);
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			// Drawable.Callback passes an uptime-based time, which matches what Handler.postAtTime
			// expects.
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};

	public static WeightConversion newInstance() {
		// Built with the no-argument constructor; nothing is passed in or stored.
		WeightConversion fragment = new WeightConversion();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Google Analytics
		AppAnaylitics application = (AppAnaylitics) getApplication();
		Tracker mTracker = application.getTracker(
				AppAnaylitics.TrackerName.APP_TRACKER);

		mTracker.setScreenName(getResources().getString(R.string.Weight_Conversion_Calculator));
		mTracker.send(new HitBuilders.AppViewBuilder().build());

		// set item as selected to persist highlight
		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		// Highlights the drawer row at position 2.
		mDrawerList.setItemChecked(2, true);
		//DbAdapter
		NotificationsInAppDBAdapter mDbHelper=new NotificationsInAppDBAdapter(this);
		// The adapter is opened, used for one update and closed straight away, so no database
		// handle outlives onCreate.
		mDbHelper.Open();
		mDbHelper.updateNotificationMenuRead("C10","1");
		mDbHelper.close();

		final DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.string.drawer_open, R.string.drawer_close) {

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
				menuRun(2,"MC",false);
			}

		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// With the indicator off, the home button works as an up arrow, which
		// onOptionsItemSelected maps to going back.
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		mDrawerToggle.syncState();
		getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.Weight_Conversion)));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.weightconversion, null,false);

		// Clearing translucent status and asking the window to draw system bar backgrounds lets
		// the status bar color that follows take effect.
		if (Build.VERSION.SDK_INT > 19) {
			Window window = getWindow();

			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			window.setStatusBarColor(getResources().getColor(R.color.status_bar_medical_calc));


		}

		//ActionBar code
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ColorDrawable ColorDrawable = new ColorDrawable(currentColor);
			Drawable bottom = getResources().getDrawable(R.drawable.actionbar_bottom);
			oldBackground = new LayerDrawable(new Drawable[] { ColorDrawable, bottom });

			currentColor=Color.parseColor("#FF097679");
			ColorDrawable = new ColorDrawable(currentColor);
			bottom = getResources().getDrawable(R.drawable.actionbar_bottom);
			LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { ColorDrawable, bottom });

			// Below JELLY_BEAN_MR1 the drawable only gets the callback, so invalidations reach the
			// action bar through drawableCallback. From that level it is set as the background
			// directly.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				layerDrawable.setCallback(drawableCallback);

			} else {
				getSupportActionBar().setBackgroundDrawable(layerDrawable);
			}

			TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { oldBackground, layerDrawable });

			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				transitionDrawable.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(transitionDrawable);
			}

			// Cross-fades from the gray layer to the new layer over 20 milliseconds.
			transitionDrawable.startTransition(20);
			getSupportActionBar().setDisplayShowTitleEnabled(true);

			getSupportActionBar().setDisplayShowTitleEnabled(true);
			oldBackground = layerDrawable;

		} else{
			// Below HONEYCOMB the action bar gets a plain color with no layers or fade.
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF097679")));
		}

		final EditText txt_query = (EditText) rootView.findViewById(R.id.txt_query);
		final TextView tempresult=(TextView) rootView.findViewById(R.id.tempresult);
		final RadioButton radioPound=(RadioButton)rootView.findViewById(R.id.radioPound);
		final RadioButton radioKg=(RadioButton)rootView.findViewById(R.id.radioKg);
		spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);

		// Spinner Drop down elements
		List<String> categories = new ArrayList<String>();
		categories.add("kg");
		categories.add("Pound");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, categories);

	 	// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spinner1.setAdapter(dataAdapter);

		Button btnCalc = (Button) rootView.findViewById(R.id.btncalctemp);

		Button btnreset = (Button) rootView.findViewById(R.id.btnreset);
		btnreset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				txt_query.setText("");
				// Reset returns the spinner to its first entry, kg, clears the entry and result,
				// and leaves the pound radio selected.
				spinner1.setSelection(0);
				tempresult.setText("");
				radioKg.setChecked(false);
				radioPound.setChecked(true);

			}
		});

		btnCalc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// matches("") holds only for text with no characters; whitespace-only text goes on
				// to parsing, fails there and gets the range toast.
				if(!txt_query.getText().toString().matches(""))
				{
					// Accepts values from 0.1 to 9999.9999 inclusive. The bounds are tested on the
					// double value, as used by the conversion below; unparsable input is rejected.
					double entered;
					try {
						entered = Double.parseDouble(txt_query.getText().toString());
					} catch (NumberFormatException e) {
						// A value of -1 lies below the lower bound, so unparsable text takes the
						// same error toast as an out-of-range number.
						entered = -1;
					}
					if (entered >= 0.1 && entered <= 9999.9999) {
						double weight = Double.parseDouble(txt_query.getText().toString());
						double weightCopy= Double.parseDouble(txt_query.getText().toString());
						// With the kg radio checked, the input is multiplied by 0.45359. For
						// example, 10 becomes 4.5359, shown as 10.0 with the R.string.radio_pound
						// label, then 4.5359 with the R.string.Kg label.
						if(radioKg.isChecked())
						{
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(txt_query.getWindowToken(), 0);
							tempresult.setText(String.valueOf(weight)+getResources().getString(R.string.radio_pound)+" = "+String.valueOf(roundnum((weightCopy*0.45359),4))+
									getResources().getString(R.string.Kg));
						}
						else
						{
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(txt_query.getWindowToken(), 0);
							// Otherwise the factor is 2.2: 10 becomes 22.0, shown with the Kg
							// label on the input and the radio_pound label on the result.
							tempresult.setText(String.valueOf(weight)+getResources().getString(R.string.Kg)+" = "+String.valueOf(roundnum((weightCopy*2.2),4))+getResources().getString(R.string.radio_pound));

						}



					} else {
						Toast toast = Toast.makeText(WeightConversion.this,getResources().getString(R.string.Enter_Valid_Value_maximum_Upto_9999), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					}
				}else{
					Toast toast = Toast.makeText(WeightConversion.this, getResources().getString(R.string.Please_Enter_Weight_Value), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});

		content=(FrameLayout)findViewById(R.id.content);
		// Index 0 places the converter layout beneath any views the content frame already holds.
		content.addView(rootView, 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Bundle extras=getIntent().getExtras();
		// Extras are null when the activity was started without any, so the search item stays
		// visible then.
		if (extras != null) {
			String bundleValFrmsrch=extras.getString("frmsrch");
			// Only the exact extra value "y" hides the search item.
			if (bundleValFrmsrch!=null && bundleValFrmsrch.equals("y")) {
				menuSearch.setVisible(false);
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case android.R.id.home:
				// Home acts as back, matching the up arrow enabled in onCreate.
				super.onBackPressed();
				break;

			case R.id.action_about:
				startActivity(new Intent(WeightConversion.this, About.class));
				break;

			case R.id.action_settings:
				startActivity(new Intent(WeightConversion.this, Settings.class));
				break;

			case R.id.action_send_feedback:
				Intent email = new Intent(Intent.ACTION_SEND);
				email.setType("text/email");
				email.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@parenting-app.example" });
				email.putExtra(Intent.EXTRA_SUBJECT, "Feedback to Example Health - Parenting Android App");
				email.putExtra(Intent.EXTRA_TEXT, "" );
				startActivity(Intent.createChooser(email, "Send Feedback:"));
				break;

			case R.id.action_rate:
				// The store page opens only with a connected network; otherwise a short toast
				// appears.
				if(isNetworkAvailable()){
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=bramevel.parenting")));
				}else{
					Toast.makeText(WeightConversion.this,getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.action_share:
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.ShareMailSubject));

				sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.Share_Mail_Text));
				sharingIntent.setType("text/plain");
				startActivity(Intent.createChooser(sharingIntent,"Share This"));
				break;
		}
		// Returns false for every item, including the ones handled above.
		return false;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager)WeightConversion.this.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo can return null when no network is active, which the null check
		// below covers.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Returns true only when the active network is connected.
		return (netInfo != null && netInfo.isConnected());
	}

	@Override
	public void onBackPressed(){
		// Delegates unchanged, so back behaves as in MainActivity.
		super.onBackPressed();
	}

	/**
	 * Scales by 10^i, rounds to the nearest whole number and scales back. With i = 4, 0.680385
	 * becomes 6803.85, rounds to 6804, and returns 0.6804.
	 */
	public double roundnum(double value, int i) {
		double p = (double) Math.round(value * Math.pow(10, i));
		p = (double) (p / (Math.pow(10, i)));
		return p;
	}

}
