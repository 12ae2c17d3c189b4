/*
 * Shows a basal metabolic rate calculator screen on top of the inherited MainActivity layout: it
 * inflates its own view into the content frame, marks one in-app notification entry as read, and
 * recolours the status and action bars. The Calculate button checks that height, weight and age
 * are present and numeric, checks each against a limit for the chosen unit, converts to
 * centimetres, kilograms and years, and applies a separate formula for each sex. Menu handlers
 * open feedback, about, settings, share and store pages, and the drawable callback keeps the
 * action bar background redrawn on older platforms.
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

public class BaselEnergyExpenditure extends MainActivity {
	public static final String TAG = "BaselEnergyExpenditure";
	/**
	 * Created with the activity, so the drawable callback posts and removes animation frames on
	 * this activity's thread.
	 */
	private final Handler handler = new Handler();
	FrameLayout content;
	View rootView;
	private Spinner spinner1, spinner2,spinner3,spinner4;
	/**
	 * Set to the grey layered background and then replaced by the coloured layer, so it always
	 * holds the layer the action bar fades from or currently shows.
	 */
	private Drawable oldBackground = null;
	/**
	 * Starts as opaque grey for the first layer and is overwritten with the calculator colour
	 * before the second layer is built.
	 */
	private int currentColor = 0xff666666;
	/**
	 * Returns a new instance through the plain constructor with no arguments or extras set.
	 */
	public static BaselEnergyExpenditure newInstance() {
		BaselEnergyExpenditure fragment = new BaselEnergyExpenditure();
		return fragment;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Tracker t = ((AppAnaylitics) getApplication()).getTracker(AppAnaylitics.TrackerName.APP_TRACKER);
		t.setScreenName(getResources().getString(R.string.Basal_Metabolic_Rate_Calculator));
		t.send(new HitBuilders.AppViewBuilder().build());

		// The adapter is opened and closed around a single update that sets the entry "C8" to "1".
		NotificationsInAppDBAdapter db4maxid=new NotificationsInAppDBAdapter(BaselEnergyExpenditure.this);
		db4maxid.Open();
		db4maxid.updateNotificationMenuRead("C8", "1");
		db4maxid.close();

		((ListView) findViewById(R.id.left_drawer)).setItemChecked(2, true);
		// Opening the drawer calls the inherited menuRun with index 2, the same position checked
		// in the left drawer list above; the toggle indicator is turned off, so the Up arrow shows
		// instead.
		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				menuRun(2,"MC",false);
			}
		};
		drawerLayout.setDrawerListener(mDrawerToggle);
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		mDrawerToggle.syncState();
		getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.Basal_Metabolic_Rate)));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);


		// Inflated without a parent, so it stays detached until it is added to the content frame
		// at the end of onCreate.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.baselenergyexpenditure, null, false);

		// setStatusBarColor only takes effect when the window draws its own system bar backgrounds
		// and the translucent status flag is cleared.
		if (android.os.Build.VERSION.SDK_INT > 19) {

			Window window =getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar_medical_calc));
		}


		if (Build.VERSION.SDK_INT >= 11) {

			// Fade the action bar from the default grey to the calculator colour
			ColorDrawable colorDrawable = new ColorDrawable(currentColor);
			Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
			// The first frame of the fade: a grey colour layer under the bottom-edge drawable.
			oldBackground = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });

			currentColor = Color.parseColor("#FF097679");
			ColorDrawable colorDrawable2 = new ColorDrawable(currentColor);
			Drawable bottomDrawable2 = getResources().getDrawable(R.drawable.actionbar_bottom);
			LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{colorDrawable2, bottomDrawable2});
			// Below API 17 the background is not set here; the callback's invalidateDrawable sets
			// it whenever the layer asks to be redrawn.
			if (Build.VERSION.SDK_INT < 17) {
				layerDrawable.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(layerDrawable);
			}

			// Cross-fades from the grey layer to the coloured layer; both keep the same
			// bottom-edge drawable, so only the colour appears to change.
			TransitionDrawable td = new TransitionDrawable(new Drawable[]{oldBackground, layerDrawable});
			if (Build.VERSION.SDK_INT < 17) {
				td.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(td);
			}
			// The fade lasts 20 milliseconds, so the colour change is almost instant.
			td.startTransition(20);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			// Keeps the coloured layer as the background now shown.
			oldBackground = layerDrawable;
		} else {
			// Older platforms get only the flat colour, without the bottom-edge layer.
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF097679")));
		}

		// Each spinner gets a two-entry adapter, so position 0 is its first entry; the calculation
		// below reads units and sex from the radio buttons.
		spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);
		List<String> list = new ArrayList<String>();
		list.add("cm");
		list.add("in");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, list);

		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


		////////////////////Radio Groups///////////////////
		final RadioButton radioCM=(RadioButton)rootView.findViewById(R.id.radioCM);
		final RadioButton radioIN=(RadioButton)rootView.findViewById(R.id.radioIN);
		final RadioButton radioKG=(RadioButton)rootView.findViewById(R.id.radioKG);
		final RadioButton radioLB=(RadioButton)rootView.findViewById(R.id.radioLB);
		final RadioButton radioMonth=(RadioButton)rootView.findViewById(R.id.radioMonth);
		final RadioButton radioYear=(RadioButton)rootView.findViewById(R.id.radioYear);
		final RadioButton radioMale=(RadioButton)rootView.findViewById(R.id.radioMale);
		final RadioButton radioFemale=(RadioButton)rootView.findViewById(R.id.radioFemale);
		////////////////////////////
		spinner1.setAdapter(dataAdapter);

		spinner2 = (Spinner) rootView.findViewById(R.id.spinner2);
		List<String> list2 = new ArrayList<String>();
		list2.add("kg");
		list2.add("lb");

		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, R.layout.spinner_item, list2);

		dataAdapter2
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner2.setAdapter(dataAdapter2);

		spinner3 = (Spinner) rootView.findViewById(R.id.spinner3);
		List<String> list3 = new ArrayList<String>();
		list3.add("Male");
		list3.add("Female");

		ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this, R.layout.spinner_item, list3);

		dataAdapter3
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner3.setAdapter(dataAdapter3);

		spinner4 = (Spinner) rootView.findViewById(R.id.spinner4);
		List<String> list4 = new ArrayList<String>();
		list4.add("Years");
		list4.add("Months");

		ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(this, R.layout.spinner_item, list4);

		dataAdapter4
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner4.setAdapter(dataAdapter4);
		final EditText txt_query=(EditText)rootView.findViewById(R.id.txt_query);
		final EditText txt_wquery=(EditText)rootView.findViewById(R.id.txt_wquery);
		final EditText txt_age=(EditText)rootView.findViewById(R.id.txt_age);
		final TextView txt_bmr=(TextView)rootView.findViewById(R.id.txt_bmr);

		//////////////////////////Reset//////////////
		final Button btnreset=(Button)rootView.findViewById(R.id.btnreset);
		// Restores the defaults of centimetres, kilograms, months and male, sets both buttons of
		// each pair explicitly, and shows "0" as the result.
		btnreset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txt_bmr.setText("0");
				txt_query.setText("");
				txt_wquery.setText("");
				txt_age.setText("");
				spinner1.setSelection(0);
				spinner2.setSelection(0);
				radioCM.setChecked(true);
				radioIN.setChecked(false);
				radioKG.setChecked(true);
				radioLB.setChecked(false);
				radioMonth.setChecked(true);
				radioYear.setChecked(false);
				radioMale.setChecked(true);
				radioFemale.setChecked(false);

			}
		});
		//////////////////////////Reset//////////////

		//////////////////// Calculate ////////////////

		final Button btcalculate=(Button)rootView.findViewById(R.id.btcalculate);
		btcalculate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cleared first, so a run that fails validation never leaves an earlier result on
				// screen.
				txt_bmr.setText("0");
				// Fields are checked in the order height, weight, age, and only the first empty
				// one is reported in a toast.
				if (!txt_query.getText().toString().matches(""))
				{

					if (!txt_wquery.getText().toString().matches(""))
					{

						if (!txt_age.getText().toString().matches(""))
						{


							// Each value must be digits with an optional point ("12", "12.",
							// "12.5") or a point followed by digits (".5"); signs, spaces, commas
							// and exponents fail, so parseDouble below cannot throw.
							if(txt_query.getText().toString().matches("[0-9]+\\.?[0-9]*|\\.[0-9]+") && txt_wquery.getText().toString().matches("[0-9]+\\.?[0-9]*|\\.[0-9]+") && txt_age.getText().toString().matches("[0-9]+\\.?[0-9]*|\\.[0-9]+"))
							{

								double query = Double.parseDouble(txt_query.getText().toString());
								double wquery = Double.parseDouble(txt_wquery.getText().toString());
								double aquery = Double.parseDouble(txt_age.getText().toString());

								// Stays true only while every check so far has passed; each later
								// unit check runs only if the previous one succeeded.
								boolean go=false;
								// Limits are checked on the raw value in the chosen unit: 79 in is
								// 200.66 cm, close to the 200 cm limit for metric input.
								if(!(radioCM.isChecked())) {
									if ((Double.parseDouble(txt_query.getText().toString()) > 0 && Double.parseDouble(txt_query.getText().toString()) <= 79)) {
										// For example, 63 in becomes 63 * 2.54 = 160.02 cm.
										query = query * 2.54;
										go = true;
									} else {
										Toast toast = Toast.makeText(BaselEnergyExpenditure.this, getResources().getString(R.string.Enter_Valid_Height_Upto_79_inch), Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
										go = false;

									}
								} else {
									if ((Double.parseDouble(txt_query.getText().toString()) > 0 && Double.parseDouble(txt_query.getText().toString()) <= 200)) {

										go = true;

									} else {
										Toast toast = Toast.makeText(BaselEnergyExpenditure.this, getResources().getString(R.string.Enter_Valid_Height_Upto_200cm), Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
										go = false;

									}
								}

								if(go==true) {
									if (!(radioKG.isChecked())) {
										// The 1543 lb limit divided by 2.2 gives 701.36 kg, close
										// to the 700 kg metric limit.
										if (Double.parseDouble(txt_wquery.getText().toString()) > 0 && Double.parseDouble(txt_wquery.getText().toString()) <= 1543) {
											// For example, 110 lb becomes 110 / 2.2 = 50 kg.
											wquery = wquery / 2.2;
											go = true;
										} else {
											Toast toast = Toast.makeText(BaselEnergyExpenditure.this, getResources().getString(R.string.Enter_Weight_Upto_1543lb), Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
											go = false;

										}
									} else {
										if (Double.parseDouble(txt_wquery.getText().toString()) > 0 && Double.parseDouble(txt_wquery.getText().toString()) <= 700) {

											go = true;
										} else {
											Toast toast = Toast.makeText(BaselEnergyExpenditure.this, getResources().getString(R.string.Enter_Weight_Upto_700kg), Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
											go = false;
										}
									}
								}
								if(go==true) {
									// Ages up to 240 months or 20 years are accepted, so both
									// units share the same upper bound.
									if (!(radioYear.isChecked())) {
										if (Double.parseDouble(txt_age.getText().toString()) > 0 && Double.parseDouble(txt_age.getText().toString()) <= 240) {
											// For example, 30 months becomes 30 / 12 = 2.5 years
											// before the formula is applied.
											aquery = aquery / 12;
											go = true;
										} else {
											Toast toast = Toast.makeText(BaselEnergyExpenditure.this, getResources().getString(R.string.Enter_Age_Upto_240_months), Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
											go = false;

										}
									} else {
										if (
												Double.parseDouble(txt_age.getText().toString()) > 0 &&
														Double.parseDouble(txt_age.getText().toString()) <= 20) {

											go = true;
										} else {
											Toast toast = Toast.makeText(BaselEnergyExpenditure.this, getResources().getString(R.string.Enter_Age_Upto_20_years), Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
											go = false;
										}
									}
								}

								// Round to two decimals
								query = (Math.round(query * 100)) / 100.0;

								wquery = (Math.round(wquery * 100)) / 100.0;
								aquery = (Math.round(aquery * 100)) / 100.0;

								if(go==true) {
									double bmrM,bmrF;
									InputMethodManager imm = (InputMethodManager) getSystemService(
											INPUT_METHOD_SERVICE);
									// Hides the keyboard so the result field is not covered once a
									// valid result is shown.
									imm.hideSoftInputFromWindow(txt_age.getWindowToken(), 0);

									if(!(radioMale.isChecked())) {

										// For example, 50 kg, 160 cm and 12 years gives 478.15 +
										// 655.1 + 296 - 56.112 = 1373.138, which rounds to 1373.0.
										bmrF = (9.563 * (wquery)) + 655.1 + (1.850 * (query)) - (4.676 * (aquery));
										bmrF = Math.round(bmrF);
										txt_bmr.setText(String.valueOf(bmrF));

									}else{


										// Example for a boy with 60 kg, 170 cm and 10 years: 825 +
										// 66.5 + 850.51 - 67.55 = 1674.46. This rounds to 1674.0.
										bmrM = (13.75 * (wquery)) + 66.5 + (5.003 * (query)) - (6.755 * (aquery));
										// Math.round returns a long that is widened back to
										// double, so the displayed text always ends in ".0".
										bmrM = Math.round(bmrM);
										txt_bmr.setText(String.valueOf(bmrM));
									}



								}

							} else{
								Toast toast = Toast.makeText(BaselEnergyExpenditure.this, getResources().getString(R.string.Only_Numbers_are_allowed), Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}

						} else {
							Toast toast = Toast.makeText(BaselEnergyExpenditure.this, getResources().getString(R.string.Please_Enter_Age), Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}

					} else{
						Toast toast = Toast.makeText(BaselEnergyExpenditure.this, getResources().getString(R.string.Please_Enter_Weight), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} else{
					Toast toast = Toast.makeText(BaselEnergyExpenditure.this, getResources().getString(R.string.Please_Enter_Height), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
		});
		//////////////////// Calculate ////////////////

		content = (FrameLayout) findViewById(R.id.content);
		// Index 0 places the calculator view first among the content frame's children.
		content.addView(rootView, 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);

		// When the screen was opened with the extra "frmsrch" equal to "y", the inherited search
		// item is hidden; with no extras or any other value it stays visible.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			String fromsrch = extras.getString("frmsrch");
			if (fromsrch != null && fromsrch.equals("y")) {
				menuSearch.setVisible(false);
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item ids not listed here fall through with no action.
		switch (item.getItemId()) {
		case R.id.action_send_feedback:
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("text/email");
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to Example Vendor - Parenting Android App");
			emailIntent.putExtra(Intent.EXTRA_TEXT, "");
			startActivity(Intent.createChooser(emailIntent, "Send Feedback:"));
			break;
		case R.id.action_about:
			startActivity(new Intent(this, About.class));
			break;
		case R.id.action_settings:
			startActivity(new Intent(this, Settings.class));
			break;
		case R.id.action_share:

			Intent i = new Intent(Intent.ACTION_SEND);
			i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));
			i.putExtra(Intent.EXTRA_TEXT, getString(R.string.Share_Mail_Text));
			i.setType("text/plain");
			startActivity(Intent.createChooser(i, "Share This"));
			break;
		case R.id.action_rate:
			// The store link is opened only when a connected network is reported; otherwise a
			// toast explains that connectivity is unavailable.
			if (isNetworkAvailable() == true) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=bramevel.parenting")));
			} else {
				Toast.makeText(this,getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
			}
			break;
		// The Up button behaves exactly like the back key, so it returns to the previous screen
		// rather than to a fixed parent.
		case android.R.id.home:
			// This is called when the Home (Up) button is pressed
			// in the action bar.
			super.onBackPressed();
			break;
		}
		// Returns false even after an item is handled.
		return false;

	}

	/**
	 * Used only below API 17, where it re-applies the redrawn drawable as the action bar
	 * background and hands animation frames to the handler.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
			getSupportActionBar().setBackgroundDrawable(who);
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			// The time given to scheduleDrawable is in uptime milliseconds, which is the clock
			// postAtTime expects.
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};
	/**
	 * getActiveNetworkInfo returns null when there is no active network, so both the null check
	 * and isConnected must pass.
	 */
	private boolean isNetworkAvailable() {

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetworkInfo = connectivityManager

				.getActiveNetworkInfo();

		return activeNetworkInfo != null && activeNetworkInfo.isConnected();

	}

	/**
	 * Only delegates to the inherited back handling.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Scales by 10 to the power of decimals, rounds, and scales back: roundnum(3.14159, 2) gives
	 * 314.159, which rounds to 314 and then becomes 3.14.
	 */
	public double roundnum(double number, int decimals) {
		number = (number * (Math.pow(10, decimals)));
		number = (Math.round(number) / (Math.pow(10, decimals)));
		return number;
	}
}
