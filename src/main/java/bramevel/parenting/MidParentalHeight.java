/*
 * Shows a mid-parental height calculator inside the drawer layout inherited from MainActivity.
 * onCreate logs a screen view, marks a notification entry read, sets up the drawer toggle,
 * recolors the status bar and action bar, inflates the form into the content frame, and wires the
 * reset and calculate buttons. The calculate handler checks the father's height and then the
 * mother's through nested checks; the first failure clears the result and shows a centered toast,
 * and otherwise it prints a range around the parents' average. The menu methods hide search when
 * the screen was opened from search and handle share, rate, feedback, settings and about, with
 * rate gated by isNetworkAvailable.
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

public class MidParentalHeight extends MainActivity {

	public static final String TAG = "MidParentalHeight";

	/**
	 * Frame from the activity layout that receives rootView at the end of onCreate.
	 */
	FrameLayout content;
	/**
	 * Inflated with a null parent, so it is attached only when added to content.
	 */
	View rootView;
	private Spinner spinner1;
	/**
	 * Handler used by drawableCallback to run and cancel drawable animation steps posted by the
	 * action bar background.
	 */
	private final Handler handler = new Handler();
	/**
	 * Holds the previous layered background; it becomes the first layer of the transition and is
	 * then replaced by the new one.
	 */
	private Drawable oldBackground = null;
	/**
	 * Start color for the transition's first layer; onCreate overwrites it with the target color
	 * before building the second layer.
	 */
	private int currentColor = 0xFF666666;

	// Forwards action bar background redraws on pre-API 17 devices
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
			// Each invalidation sets the drawable as the action bar background again so the new
			// frame is shown.
			getSupportActionBar().setBackgroundDrawable(who);
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			// Drawables pass times in the uptimeMillis base, which is what postAtTime expects.
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};

	public static MidParentalHeight newInstance() {
		final MidParentalHeight f = new MidParentalHeight();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Get tracker.
		Tracker t = ((AppAnaylitics) this.getApplication())
				.getTracker(AppAnaylitics.TrackerName.APP_TRACKER);

		// The screen name is set before the hit is sent so the view is recorded under this screen.
		t.setScreenName(getResources().getString(
				R.string.Mid_Parental_Height_Calculator));
		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());

		/* To Highlight the selected item in the navigation drawer */
		ListView navigationdrawer_listview = (ListView) findViewById(R.id.left_drawer);
		// Position 2 is checked here, and the same index is passed to menuRun when the drawer
		// opens.
		navigationdrawer_listview.setItemChecked(2, true);

		// Mark the notification of this menu entry as read
		NotificationsInAppDBAdapter notificationsInAppDBAdapter = new NotificationsInAppDBAdapter(
				this);
		// The adapter is opened, updated and closed within onCreate, so no connection stays open
		// after it.
		notificationsInAppDBAdapter.Open();
		notificationsInAppDBAdapter.updateNotificationMenuRead("C5", "1");
		notificationsInAppDBAdapter.close();

		// Navigation Drawer Option Selection
		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Replaces the inherited mDrawerToggle; each time the drawer opens, menuRun is called with
		// index 2.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.string.drawer_open, R.string.drawer_close) {

			@Override
			public void onDrawerOpened(View drawerView) {

				menuRun(2, "MC", false);

			}
		};

		// Set the drawer toggle as the DrawerListener
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// With the drawer indicator off, the home button shows the up arrow enabled below, and a
		// tap on it is handled as back in onOptionsItemSelected.
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		mDrawerToggle.syncState();

		getSupportActionBar().setTitle(
				"" + getResources().getString(R.string.Mid_Parental_Height));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		rootView = inflater
				.inflate(R.layout.midparentalheight, null, false);

		// Change color of status bar
		if (Build.VERSION.SDK_INT > 19) {
			Window window = this.getWindow();
			// draw system bar backgrounds and clear FLAG_TRANSLUCENT_STATUS flag:
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			// finally change the color
			window.setStatusBarColor(getResources().getColor(R.color.status_bar_medical_calc));
		}

		// Change the theme to Medical Tools Section Color

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The first layer uses the starting currentColor, with the bottom drawable drawn over
			// it.
			ColorDrawable colorDrawable = new ColorDrawable(currentColor);
			Drawable bottomDrawable = getResources().getDrawable(
					R.drawable.actionbar_bottom);
			LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable,
					bottomDrawable });

			oldBackground = ld;

			// ActionBarBackground - On changing background
			currentColor = Color.parseColor("#FF097679");

			ColorDrawable colorDrawable2 = new ColorDrawable(
					currentColor);
			Drawable bottomDrawable2 = getResources().getDrawable(
					R.drawable.actionbar_bottom);
			LayerDrawable ld2 = new LayerDrawable(new Drawable[] {
					colorDrawable2, bottomDrawable2 });

			// Below API 17 the layered drawable is redrawn through the callback instead of being
			// set on the action bar directly.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				ld2.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(ld2);
			}

			// Cross-fades from the old layered background to the new one. On API 17 and later it
			// replaces ld2 as the background set just above.
			TransitionDrawable td = new TransitionDrawable(
					new Drawable[] { oldBackground, ld2 });

			// Before API 17 the action bar is redrawn through the drawable callback
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				td.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(td);
			}

			// The fade lasts 20 ms, so the new color appears almost at once.
			td.startTransition(20);

			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);

			// A later transition would start from the color now shown.
			oldBackground = ld2;

		} else {
			// Before Honeycomb the target color is set as a flat drawable, with no layers or
			// transition.
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#FF097679")));
		}

		final EditText txt_query = (EditText) rootView
				.findViewById(R.id.txt_query);
		final EditText txt_mquery = (EditText) rootView
				.findViewById(R.id.txt_mquery);
		final TextView mhtresult = (TextView) rootView
				.findViewById(R.id.mhtresult);
		spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);
		// Index 0 is a placeholder, and reset returns the spinner to it. The calculation reads the
		// radio buttons, not this spinner.
		List<String> list = new ArrayList<>();
		list.add("---Select---");
		list.add("Boy");
		list.add("Girl");
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
				R.layout.spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(adapter);
		final RadioButton rb_male = (RadioButton) rootView
				.findViewById(R.id.radioMale);
		final RadioButton rb_female = (RadioButton) rootView
				.findViewById(R.id.radioFemale);
		final Button btn_calculate = (Button) rootView
				.findViewById(R.id.btncalculate);
		final Button btn_reset = (Button) rootView.findViewById(R.id.btnreset);
		// Puts the form back to its start state: both inputs and the result are empty, the spinner
		// is on the placeholder and male is checked.
		btn_reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				txt_query.setText("");
				txt_mquery.setText("");
				mhtresult.setText("");
				spinner1.setSelection(0);
				rb_male.setChecked(true);
				rb_female.setChecked(false);

			}
		});

		btn_calculate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// matches("") is true only for an empty string. The order of checks per field is
				// empty, then non-numeric, then out of range, and the father's field is always
				// checked before the mother's.
				if (!txt_query.getText().toString().matches("")) {
					// Accepts digits with an optional dot and decimals, or a dot followed by
					// digits: "170", "170.", "170.5" and ".5" pass, while ".", "-5", "1e2" and
					// text with spaces fail. Only input that passes reaches the parse calls.
					if (txt_query.getText().toString().matches("[0-9]+\\.?[0-9]*|\\.[0-9]+")) {
						// The valid range is above 0 up to and including 200. For example "0"
						// passes the pattern but fails here, "200" is accepted and "200.1" is
						// rejected.
						if (Double.parseDouble(txt_query.getText().toString()) <= 0
								|| Double.parseDouble(txt_query.getText()
										.toString()) > 200) {
							mhtresult.setText("");
							Toast toast = Toast.makeText(
									MidParentalHeight.this,
									getResources()
											.getString(
													R.string.Enter_Valid_Height_Upto_200cm),
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} else {
							if (!txt_mquery.getText().toString().matches("")) {
								if (txt_mquery.getText().toString()
										.matches("[0-9]+\\.?[0-9]*|\\.[0-9]+")) {
									if (Double.parseDouble(txt_mquery.getText()
											.toString()) <= 0
											|| Double.parseDouble(txt_mquery
													.getText().toString()) > 200) {
										mhtresult.setText("");
										Toast toast = Toast
												.makeText(
														MidParentalHeight.this,
														getResources()
																.getString(
																		R.string.Enter_Valid_Height_Upto_200cm),
														Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}

									else {

										/* Hide keyboard after button press */
										InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
										inputManager
												.hideSoftInputFromWindow(
														txt_query
																.getWindowToken(),
														0);
										// Both strings have already passed the pattern and range
										// checks, so these parses get numeric text.
										double fath = Float
												.parseFloat(txt_query.getText()
														.toString());
										double moth = Float
												.parseFloat(txt_mquery
														.getText().toString());
										// A checked male radio gives the average plus or minus 10
										// cm; anything else uses plus or minus 8.5 cm. For
										// example, father 180 and mother 160 give an average of
										// 170, so a boy gets 160.0 to 180.0.
										if (rb_male.isChecked()) {
											double bp = (fath + moth) / 2;
											mhtresult
													.setText(getResources()
															.getString(
																	R.string.Mid_Parental_Height_boy_range)
															+ (bp - 10)
															+ getResources()
																	.getString(
																			R.string.cm_to)
															+ (bp + 10)
															+ getResources()
																	.getString(
																			R.string.c));
										} else {
											// With the same parents, a girl gets 170 - 8.5 = 161.5
											// to 178.5, printed as doubles with the range and unit
											// strings around them.
											double gp = (fath + moth) / 2;
											mhtresult
													.setText(getResources()
															.getString(
																	R.string.Mid_Parental_Height_girl_range)
															+ (gp - 8.5)
															+ getResources()
																	.getString(
																			R.string.cm_to)
															+ (gp + 8.5)
															+ getResources()
																	.getString(
																			R.string.c));
										}
									}
								} else {
									// The mother's height is non-empty but fails the numeric
									// pattern.
									mhtresult.setText("");
									Toast toast = Toast.makeText(
											MidParentalHeight.this,
											getResources()
													.getString(
															R.string.Only_Numbers_are_allowed),
											Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}

							}

							else {
								// The father's height is valid and the mother's field is empty.
								mhtresult.setText("");
								Toast toast = Toast.makeText(
										MidParentalHeight.this,
										getResources()
												.getString(
														R.string.Please_Enter_Mothers_Height),
										Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}

						}
					} else {
						// The father's height is non-empty but fails the numeric pattern.
						mhtresult.setText("");
						Toast toast = Toast.makeText(
								MidParentalHeight.this,
								getResources().getString(
										R.string.Only_Numbers_are_allowed),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} else {
					// The father's field is empty, so the mother's field is not checked.
					mhtresult.setText("");
					Toast toast = Toast.makeText(
							MidParentalHeight.this,
							getResources().getString(
									R.string.Please_Enter_Fathers_Height),
									Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});

		// Adding at index 0 puts the form below any other children of the content frame.
		content = (FrameLayout) findViewById(R.id.content);
		content.addView(rootView, 0);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Hide the search item when opened from search
		Bundle extras = getIntent().getExtras();
		// Search is hidden only when the launching intent carries "frmsrch" equal to "y"; missing
		// extras, a missing key or any other value leave it visible.
		if (extras != null) {
			String value = extras.getString("frmsrch");
			if (value != null) {
				if (value.equals("y")) {
					MenuItem search = menuSearch;
					search.setVisible(false);
				}
			}
		}
		// Returning true lets the menu be displayed.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action buttons

		switch (item.getItemId()) {

		case android.R.id.home:
			// Up navigation on the action bar behaves the same as the back button.
			MidParentalHeight.super.onBackPressed();
			break;

		case R.id.action_share:
			// Share App or Download Link
			Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);

			sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));
			sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.Share_Mail_Text));
			sendIntent.setType("text/plain");
			// The chooser lets the user pick which app sends the plain-text share message.
			startActivity(Intent.createChooser(sendIntent, "Share This"));

			break;

		case R.id.action_rate:

			// Rate App in Google Play Store
			if (isNetworkAvailable()) {
				Intent goToMarket = new Intent(Intent.ACTION_VIEW)
				.setData(Uri
						.parse("market://details?id=bramevel.parenting"));
				startActivity(goToMarket);
			} else {
				Toast.makeText(
						MidParentalHeight.this,
						this.getResources().getString(
								R.string.Connectivity_unavailable),
								Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.action_send_feedback:

			// Send Feedback
			Intent sendMail = new Intent(android.content.Intent.ACTION_SEND);
			// Builds a feedback message with a fixed recipient and subject and an empty body, sent
			// through a chooser.
			sendMail.setType("text/email");
			sendMail.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { "feedback@mail.example" });
			sendMail.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Feedback to Sample Vendor - Parenting Android App");
			sendMail.putExtra(android.content.Intent.EXTRA_TEXT, "");
			startActivity(Intent.createChooser(sendMail, "Send Feedback:"));

			break;

		case R.id.action_settings:
			// Move to Settings
			startActivity(new Intent(this, Settings.class));

			break;

		case R.id.action_about:

			// Move to AboutApp
			startActivity(new Intent(this, About.class));
			break;

		default:
			break;
		}
		// Returns false for every item, including the ones handled above.
		return false;
	}

	@Override
	public void onBackPressed() {
		// Only delegates to the parent's back handling.
		super.onBackPressed();
	}

	// -- internet connectivity checking
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, so the result is checked
		// for null before isConnected is called.
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		// True only when the active network is connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

}
