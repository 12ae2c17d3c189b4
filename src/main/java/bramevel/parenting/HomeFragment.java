/*
 * Builds the app's home screen as an activity. On creation it logs an analytics screen view,
 * styles the status and action bars, wires the navigation drawer, inflates the home layout into
 * the inherited content frame, starts an auto-advancing image pager and fills a grid of feature
 * tiles. A tile click compares the tile's label with string resources, marks that section's
 * notification code read in NotificationsInAppDBAdapter and starts the matching activity; some
 * sections open only when a network is connected. After the grid is set up, each stored profile
 * row is scored by how many of its fields are filled, and an incomplete profile builds a
 * completion dialog that is shown only while a flag on the application object is still false. A
 * Timer running RemindTask drives the pager until onDestroy cancels the timer and detaches the
 * view tree.
 */
package bramevel.parenting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses MainActivity, so the drawer toggle field mDrawerToggle, menuRun and the overridden
 * checkDetails and MakeCaps all come from that parent.
 */
public class HomeFragment extends MainActivity {

	public static final String TAG = "HomeFragment";

	/**
	 * Backs the feature grid: listCountry holds the tile labels and listFlag the matching drawable
	 * ids, both filled by prepareList.
	 */
	private GridViewAdapter mAdapter;
	private ArrayList<String> listCountry;
	private ArrayList<Integer> listFlag;
	private GridView gridView;

	/**
	 * Profile fields copied from the row being scored; username and email fill the completion
	 * dialog, and profile_image supplies the file name for the fallback download.
	 */
	String username, email, mobile_number, country, profession, speciality, profile_image;

	/**
	 * Display options for the fallback profile picture: the profile drawable is shown while
	 * loading, for an empty path and on failure; nothing is cached in memory or on disc; and
	 * RGB_565 uses two bytes per pixel.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.profile)
			.showImageForEmptyUri(R.drawable.profile).showImageOnFail(R.drawable.profile).cacheInMemory(false)
			.cacheOnDisc(false).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Shared loader singleton; onCreate initialises it with the default configuration before any
	 * image is displayed.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	public static HomeFragment newInstance() {
		return new HomeFragment();
	}

	ListViewAdapter adapter;
	FrameLayout content;
	ListView list;
	RelativeLayout mainsearch;
	View screenView;
	WebView webview;
	ProgressDialog dialog1;
	View rootView;
	ViewPager pager;
	MenuItem menuSearch;
	EditText editsearch;

	/**
	 * Per-row scoring state for the profile check: parent holds the row's parent flag as text,
	 * score counts the filled fields and total_score is 5 for a parent row or 7 otherwise.
	 */
	String parent = "";
	double score = 0;
	double total_score = 0;
	boolean promo = false;
	/**
	 * The first back press sets this flag, and a delayed runnable clears it two seconds later; a
	 * second press while it is set exits.
	 */
	boolean doubleBackToExitPressedOnce = false;

	// To Animate Action Bar
	private final Handler handler = new Handler();
	/**
	 * Layered background the action bar animates from; once the transition starts it is replaced
	 * with the target layer.
	 */
	private Drawable oldBackground = null;
	/**
	 * Starting colour of the transition; onCreate overwrites it with the parsed target colour.
	 */
	private int currentColor = 0xFF666666;

	// Pager size and slide image time
	int page = 3;
	/**
	 * Fires RemindTask every three seconds; onDestroy cancels it so no further ticks are posted.
	 */
	Timer timer;
	/**
	 * Makes the first RemindTask tick reset the pager to page 0 instead of advancing it.
	 */
	boolean firststart = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* ---------- Google Analytics Code Starts Here -----------*/
		Tracker t = ((AppAnaylitics) getApplication()).getTracker(
				AppAnaylitics.TrackerName.APP_TRACKER);
		// Set screen name.
		t.setScreenName(getResources().getString(R.string.Home_Screen));
		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
		/* ---------- Google Analytics Code Ends Here -----------*/

		imageLoader.init(ImageLoaderConfiguration.createDefault(this.getBaseContext()));
		// Colouring the status bar needs the system-bar-background flag set and translucency
		// cleared, both available from Lollipop.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(this.getResources().getColor(R.color.status_bar));
		}

		// Marks the first drawer entry as the current screen.
		final ListView lv = (ListView) findViewById(R.id.left_drawer);
		lv.setItemChecked(0, true);

		getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

		// Opening the home screen clears its own HM entry; throughout this class each adapter is
		// opened, updated and closed around a single use.
		NotificationsInAppDBAdapter notifiInDb = new NotificationsInAppDBAdapter(this);
		notifiInDb.Open();
		notifiInDb.updateNotificationMenuRead("HM", "1"); // 1 means no
															// unread msg
		
		notifiInDb.close();
		// Builds a TransitionDrawable from the grey layered background to a new layer made of the
		// target colour plus the same bottom drawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			final ColorDrawable colorDrawable = new ColorDrawable(currentColor);
			final Drawable transparentDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
			oldBackground = new LayerDrawable(new Drawable[] { colorDrawable, transparentDrawable });
			currentColor = Color.parseColor("#fffa5b02");
			final ColorDrawable colorDrawable1 = new ColorDrawable(currentColor);
			Drawable transparentDrawable1 = getResources().getDrawable(R.drawable.actionbar_bottom);

			LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable1, transparentDrawable1 });

			// Below API 17 the layer gets drawableCallback, whose invalidate hook re-sets it as
			// the action bar background; from 17 on it is set directly.
			if (Build.VERSION.SDK_INT < 17) {
				ld.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(ld);
			}

			TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground, ld });

			if (Build.VERSION.SDK_INT < 17) {
				td.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(td);
			}
			// Crossfades from oldBackground to ld over 20 milliseconds.
			td.startTransition(20);

			getSupportActionBar().setDisplayShowTitleEnabled(true);
			oldBackground = ld;
		} else {
			// Releases before Honeycomb skip the animation and set the target colour at once.
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fffa5b02")));
		}

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Both drawer callbacks restore the app name as the title; opening the drawer also calls
		// menuRun with index 0 and code HM for this screen.
		mDrawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
				menuRun(0, "HM", true);
			}
		};
		drawer.setDrawerListener(mDrawerToggle);

		LayoutInflater inflate = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; it is attached to the content frame further down, after the
		// pager and grid are set up.
		rootView = inflate.inflate(R.layout.home, null, false);

		AppRater.app_launched(this);

		// Image Slide Show
		firststart = true;
		// The first tick fires at once on the timer thread, but its UI work is posted to the main
		// queue and so runs after onCreate returns, by which time pager is assigned below.
		timer = new Timer();
		timer.scheduleAtFixedRate(new RemindTask(), 0, // initial delay
				3 * 1000); // subsequent rate
		// runOnUiThread called from the main thread runs this block immediately, so the pager and
		// indicator exist before onCreate continues.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					pager = (ViewPager) rootView.findViewById(R.id.pager);
					// Keeps up to three pages on each side of the current one in memory, so the
					// slide show does not rebuild page fragments as it cycles.
					pager.setOffscreenPageLimit(3);
					pager.setAlwaysDrawnWithCacheEnabled(true);
					FragmentManager fragmentManager = getSupportFragmentManager();
					MyFragmentPagerAdapter pageAdapter = new MyFragmentPagerAdapter(fragmentManager, 4);
					pager.setAdapter(pageAdapter);
					
					CirclePageIndicator indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
					indicator.setViewPager(pager);
				} catch (Exception e) {
					System.out.println("EXc1=" + e);
				}
			}

		});

		// prepareList must run first because the adapter receives its two parallel lists.
		prepareList();
		mAdapter = new GridViewAdapter(HomeFragment.this, listCountry, listFlag);
		gridView = (GridView) rootView.findViewById(R.id.gridView1);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Routing goes by the tile's visible text compared with string resources, not by
				// position, so a tile does nothing on click unless its label equals one of these
				// resource strings.
				TextView name = (TextView) view.findViewById(R.id.textView1);
				if (name.getText().equals(getResources().getString(R.string.Diseases_Conditions))) {
					// Each section branch writes "1" for its notification code before starting its
					// activity.
					NotificationsInAppDBAdapter notifiAppDb = new NotificationsInAppDBAdapter(
							HomeFragment.this);
					notifiAppDb.Open();
					notifiAppDb.updateNotificationMenuRead("DC", "1"); // 1 means no unread msg
					notifiAppDb.close();
					Intent intent = new Intent(HomeFragment.this, DiseaseConditionTabStripFragment.class);
					startActivity(intent);
				}
				if (name.getText().equals(getResources().getString(R.string.Medical_Calculators))) {
					NotificationsInAppDBAdapter notifiAppDb = new NotificationsInAppDBAdapter(
							HomeFragment.this);
					notifiAppDb.Open();
					// 1 means no unread msg
					notifiAppDb.updateNotificationMenuRead("MC", "1");
					// Medical Calculators clears its own MC code plus each listed calculator code
					// within one open session.
					notifiAppDb.updateNotificationMenuRead("C1", "1");
					notifiAppDb.updateNotificationMenuRead("C2", "1");
					notifiAppDb.updateNotificationMenuRead("C3", "1");
					notifiAppDb.updateNotificationMenuRead("C4", "1");
					notifiAppDb.updateNotificationMenuRead("C5", "1");
					notifiAppDb.updateNotificationMenuRead("C6", "1");
					notifiAppDb.updateNotificationMenuRead("C7", "1");
					notifiAppDb.updateNotificationMenuRead("C8", "1");
					notifiAppDb.updateNotificationMenuRead("C9", "1");
					notifiAppDb.updateNotificationMenuRead("C10", "1");
					notifiAppDb.updateNotificationMenuRead("C11", "1");
					notifiAppDb.updateNotificationMenuRead("C19", "1");
					notifiAppDb.updateNotificationMenuRead("C20", "1");
					notifiAppDb.updateNotificationMenuRead("C21", "1");
					notifiAppDb.updateNotificationMenuRead("C22", "1");
					notifiAppDb.updateNotificationMenuRead("C24", "1");
					notifiAppDb.close();
					Intent intent = new Intent(HomeFragment.this, MediHome.class);
					startActivity(intent);
				}

				if (name.getText().equals(getResources().getString(R.string.Ask_a_Doctor))) {
					// checkDetails is true for a logged-in user with no profile. That user must be
					// online and is sent to GetInfo with frmPage set to AD. Everyone else opens
					// the Ask a Doctor tabs without a network check.
					boolean Is_Nedded = checkDetails();
					if (Is_Nedded) {
						if (isNetworkAvailable()) {
							NotificationsInAppDBAdapter notifiAppDb = new NotificationsInAppDBAdapter(
									HomeFragment.this);
							notifiAppDb.Open();
							notifiAppDb.updateNotificationMenuRead("AD", "1"); // 1 means no unread msg
							notifiAppDb.close();
							Intent intent = new Intent(HomeFragment.this, GetInfo.class);
							intent.putExtra("frmPage", "AD");
							startActivity(intent);
						} else {
							Toast.makeText(HomeFragment.this,
									getResources().getString(R.string.Connectivity_unavailable),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						NotificationsInAppDBAdapter notifiAppDb = new NotificationsInAppDBAdapter(
								HomeFragment.this);
						notifiAppDb.Open();
						notifiAppDb.updateNotificationMenuRead("AD", "1"); // 1 means no unread msg
						notifiAppDb.close();
						Intent intent = new Intent(HomeFragment.this,
								AskDoctorTabStripFragment.class);
						startActivity(intent);
					}
				}
				if (name.getText().equals(getResources().getString(R.string.Search_Directory))) {
					// Online-only section: with no connection a toast appears, and the
					// notification code is left unchanged.
					if (isNetworkAvailable()) {
						NotificationsInAppDBAdapter notifiAppDb = new NotificationsInAppDBAdapter(
								HomeFragment.this);
						notifiAppDb.Open();
						notifiAppDb.updateNotificationMenuRead("SD", "1"); // 1 means no unread msg
						notifiAppDb.close();
						Intent intent = new Intent(HomeFragment.this,
								SearchDirectoryTabStripFragment.class);
						startActivity(intent);
					} else
						Toast.makeText(HomeFragment.this,
								getResources().getString(R.string.Connectivity_unavailable),
								Toast.LENGTH_SHORT).show();
				}
				if (name.getText().equals(getResources().getString(R.string.Vaccination_Center))) {
					NotificationsInAppDBAdapter notifiAppDb = new NotificationsInAppDBAdapter(
							HomeFragment.this);
					notifiAppDb.Open();
					notifiAppDb.updateNotificationMenuRead("IZ", "1"); // 1 means no unread msg
					notifiAppDb.close();
					Intent intent = new Intent(HomeFragment.this, VaccinationTabStripFragment.class);
					startActivity(intent);
				}

				if (name.getText().equals(getResources().getString(R.string.Diagnostic_Aid))) {
					NotificationsInAppDBAdapter notifiAppDb = new NotificationsInAppDBAdapter(
							HomeFragment.this);
					notifiAppDb.Open();
					notifiAppDb.updateNotificationMenuRead("DA", "1"); // 1 means no unread msg
					notifiAppDb.close();
					Intent intent = new Intent(HomeFragment.this, DignosticAid.class);
					startActivity(intent);
				}
				if (name.getText().equals(getResources().getString(R.string.Pedi_Poll))) {
					if (isNetworkAvailable()) {
						NotificationsInAppDBAdapter notifiAppDb = new NotificationsInAppDBAdapter(
								HomeFragment.this);
						notifiAppDb.Open();
						notifiAppDb.updateNotificationMenuRead("PL", "1"); // 1 means no unread msg
						notifiAppDb.close();
						Intent intent = new Intent(HomeFragment.this, PediPoll.class);
						startActivity(intent);
					} else
						Toast.makeText(HomeFragment.this,
								getResources().getString(R.string.Connectivity_unavailable),
								Toast.LENGTH_SHORT).show();
				}
				if (name.getText().equals(getResources().getString(R.string.Videos))) {
					NotificationsInAppDBAdapter notifiAppDb = new NotificationsInAppDBAdapter(
							HomeFragment.this);
					notifiAppDb.Open();
					notifiAppDb.updateNotificationMenuRead("VP", "1"); // 1 means no unread msg
					notifiAppDb.close();
					Intent intent = new Intent(HomeFragment.this, VideoTabStripFragment.class);
					startActivity(intent);
				}
				if (name.getText().equals(getResources().getString(R.string.Diet_and_Diseases))) {
					NotificationsInAppDBAdapter notifiAppDb = new NotificationsInAppDBAdapter(
							HomeFragment.this);
					notifiAppDb.Open();
					notifiAppDb.updateNotificationMenuRead("DS", "1"); // 1 means no unread msg
					notifiAppDb.close();
					Intent intent = new Intent(HomeFragment.this, DietAndDiseases.class);
					startActivity(intent);
				}
				if (name.getText().equals(getResources().getString(R.string.Alternative_Medicines))) {
					NotificationsInAppDBAdapter notifiAppDb = new NotificationsInAppDBAdapter(
							HomeFragment.this);
					notifiAppDb.Open();
					notifiAppDb.updateNotificationMenuRead("AM", "1"); // 1 means no unread msg
					notifiAppDb.close();
					Intent intent = new Intent(HomeFragment.this, AlterMedicineTabStripFragment.class);
					startActivity(intent);
				}
				if (name.getText().equals(getResources().getString(R.string.Search_Hospitals))) {
					if (isNetworkAvailable()) {
						NotificationsInAppDBAdapter notifiAppDb = new NotificationsInAppDBAdapter(
								HomeFragment.this);
						notifiAppDb.Open();
						notifiAppDb.updateNotificationMenuRead("SH", "1"); // 1 means no unread msg
						notifiAppDb.close();
						Intent intent = new Intent(HomeFragment.this, SearchHospitals.class);
						startActivity(intent);
					} else
						Toast.makeText(HomeFragment.this,
								getResources().getString(R.string.Connectivity_unavailable),
								Toast.LENGTH_SHORT).show();
				}
				if (name.getText().equals(getResources().getString(R.string.Search_NGOs))) {
					if (isNetworkAvailable()) {
						NotificationsInAppDBAdapter notifiAppDb = new NotificationsInAppDBAdapter(
								HomeFragment.this);
						notifiAppDb.Open();
						notifiAppDb.updateNotificationMenuRead("SN", "1"); // 1 means no unread msg
						notifiAppDb.close();
						Intent intent = new Intent(HomeFragment.this, SearchNGOs.class);
						startActivity(intent);
					} else
						Toast.makeText(HomeFragment.this,
								getResources().getString(R.string.Connectivity_unavailable),
								Toast.LENGTH_SHORT).show();
				}
				if (name.getText().equals(getResources().getString(R.string.Search_Special_Schools))) {
					if (isNetworkAvailable()) {
						NotificationsInAppDBAdapter notifiAppDb = new NotificationsInAppDBAdapter(
								HomeFragment.this);
						notifiAppDb.Open();
						notifiAppDb.updateNotificationMenuRead("SS", "1"); // 1 means no unread msg
						notifiAppDb.close();
						Intent intent = new Intent(HomeFragment.this, SearchSchools.class);
						startActivity(intent);
					} else
						Toast.makeText(HomeFragment.this,
								getResources().getString(R.string.Connectivity_unavailable),
								Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Added at index 0, so the home view sits beneath any other children of the content frame.
		content = (FrameLayout) findViewById(R.id.content);
		content.addView(rootView, 0);

		// ================= CHECK PROMOTION ACCOUNT =================
		PromoDBAdapter promoDb = new PromoDBAdapter(this);
		// Runs the promotion account check inside an open/close pair on PromoDBAdapter.
		promoDb.Open();
		promoDb.ValidPromoAccount();
		promoDb.close();
		// ========== CODE for Calculate percentage level completed ===============//
		ProfileDBAdapter profiletDb = new ProfileDBAdapter(this);
		profiletDb.Open();
		// Every profile row is scored in turn, and the shared fields are overwritten by each row.
		Cursor profileCursor = profiletDb.fetchallProfileDetails();
		Log.d("cursorcount",String.valueOf(profileCursor.getCount()));

		if (profileCursor != null) {
			profileCursor.moveToFirst();
			// moveToFirst before the loop and moveToNext at its end step through the rows. score
			// is reset for each row, while total_score is set by whichever branch runs.
			for (int i = 0; i < profileCursor.getCount(); i++) {
				score = 0;
				parent = profileCursor.getString(profileCursor.getColumnIndex("parent"));
				Log.d("parent",parent);
				// A parent row counts five fields: image, username, email, mobile number and
				// country. Any other row also counts profession and speciality, for seven in all.
				// A field counts when it is neither null nor empty.
				if (parent.toLowerCase().trim().equals("true")) {
					Log.d("inside","parent");
					total_score = 5;
					profile_image = profileCursor.getString(profileCursor.getColumnIndex("profile_image"));
					if (profileCursor.getString(profileCursor.getColumnIndex("profile_image")) != null
							&& !profileCursor.getString(profileCursor.getColumnIndex("profile_image")).equals(""))
						score += 1;
					username = profileCursor.getString(profileCursor.getColumnIndex("username"));
					if (profileCursor.getString(profileCursor.getColumnIndex("username")) != null
							&& !profileCursor.getString(profileCursor.getColumnIndex("username")).equals(""))
						score += 1;
					email = profileCursor.getString(profileCursor.getColumnIndex("email"));
					if (profileCursor.getString(profileCursor.getColumnIndex("email")) != null
							&& !profileCursor.getString(profileCursor.getColumnIndex("email")).equals(""))
						score += 1;
					mobile_number = profileCursor.getString(profileCursor.getColumnIndex("mobno"));
					if (profileCursor.getString(profileCursor.getColumnIndex("mobno")) != null
							&& !profileCursor.getString(profileCursor.getColumnIndex("mobno")).equals(""))
						score += 1;
					country = profileCursor.getString(profileCursor.getColumnIndex("country"));
					if (profileCursor.getString(profileCursor.getColumnIndex("country")) != null
							&& !profileCursor.getString(profileCursor.getColumnIndex("country")).equals(""))
						score += 1;
					
					Log.d("profile_image", String.valueOf(profile_image));
				} else {
					Log.d("inside", "doctor");
					total_score = 7;
					profile_image = profileCursor.getString(profileCursor
							.getColumnIndex("profile_image"));
					if (profileCursor.getString(
							profileCursor.getColumnIndex("profile_image")) != null
							&& !profileCursor
									.getString(
											profileCursor
													.getColumnIndex("profile_image"))
									.equals(""))
						score += 1;
					username = profileCursor.getString(profileCursor
							.getColumnIndex("username"));
					if (profileCursor.getString(
							profileCursor.getColumnIndex("username")) != null
							&& !profileCursor
									.getString(
											profileCursor
													.getColumnIndex("username"))
									.equals(""))
						score += 1;
					email = profileCursor
							.getString(profileCursor.getColumnIndex("email"));
					if (profileCursor.getString(
							profileCursor.getColumnIndex("email")) != null
							&& !profileCursor
									.getString(
											profileCursor
													.getColumnIndex("email"))
									.equals(""))
						score += 1;
					mobile_number = profileCursor.getString(profileCursor
							.getColumnIndex("mobno"));
					if (profileCursor.getString(
							profileCursor.getColumnIndex("mobno")) != null
							&& !profileCursor
									.getString(
											profileCursor
													.getColumnIndex("mobno"))
									.equals(""))
						score += 1;
					country = profileCursor.getString(profileCursor
							.getColumnIndex("country"));
					if (profileCursor.getString(
							profileCursor.getColumnIndex("country")) != null
							&& !profileCursor
									.getString(
											profileCursor
													.getColumnIndex("country"))
									.equals(""))
						score += 1;
					profession = profileCursor.getString(profileCursor
							.getColumnIndex("profession"));
					if (profileCursor.getString(
							profileCursor.getColumnIndex("profession")) != null
							&& !profileCursor
									.getString(
											profileCursor
													.getColumnIndex("profession"))
									.equals(""))
						score += 1;
					speciality = profileCursor.getString(profileCursor
							.getColumnIndex("speciality"));
					if (profileCursor.getString(
							profileCursor.getColumnIndex("speciality")) != null
							&& !profileCursor
									.getString(
											profileCursor
													.getColumnIndex("speciality"))
									.equals(""))
						score += 1;

				}
				
				
				Log.d("score", String.valueOf(score));
				// Thresholds: a parent with 3 of 5 fields gets the dialog (60%), while 4 of 5 does
				// not; a non-parent with 5 of 7 gets it at 71% (5/7*100 = 71.43, rounded), while 6
				// of 7 does not.
				if ((parent.toLowerCase().trim().equals("true") && score < 4)
						|| (!parent.toLowerCase().trim().equals("true") && score < 6)) {
					Log.d("what","is");
					// Declared final because the Continue button listener passes it on.
					final double percentage = (score / total_score) * 100;
					Log.d("inside", "alertdialoge");
					AlertDialog.Builder alertDione = new AlertDialog.Builder(
							HomeFragment.this);
					View view = getLayoutInflater().inflate(
							R.layout.home_alert_dialog, null);
					alertDione.setView(view);
					ProgressBar mProgress = (ProgressBar) view
							.findViewById(R.id.myProgress);
					// The bar and the label both use the rounded value; for example, 60 gives a
					// bar at 60 and the text "60 % Complete".
					mProgress.setProgress((int) Math.round(percentage));
					TextView progressText = (TextView) view
							.findViewById(R.id.myTextProgress);
					progressText.setText((String.valueOf(Math
							.round(percentage)) + " % Complete"));

					TextView alertname = (TextView) view
							.findViewById(R.id.txt_alertusername);
					alertname.setText(username);

					TextView alerteamil = (TextView) view
							.findViewById(R.id.txt_alertemail);
					alerteamil.setText(email);
					// Set to 1 when no stored image could be shown: no image row, a null blob, or
					// any exception while reading it.
					int flag = 0;
					final ImageView alertlogo = (ImageView) view
							.findViewById(R.id.alert_prof_img);

					try {
						ProfileImageDBAdapter profimgDB = new ProfileImageDBAdapter(
								HomeFragment.this);
						profimgDB.Open();
						Cursor cur_img = profimgDB.fetchallProfileDetails();
						if (cur_img == null || cur_img.getCount() == 0) {
							flag = 1;

						} else {// Non-Null
							cur_img.moveToFirst();
							byte[] mphoto = cur_img
									.getBlob(cur_img
											.getColumnIndex("image_data"));
							if (mphoto != null) {
								// Decode options for the stored blob: a 16 KB temporary buffer and
								// purgeable pixel memory.
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inTempStorage = new byte[16 * 1024];
								options.inPurgeable = true;
								float maxHeight = 0;
								float maxWidth = 0;
								float scale = 0;
								if (maxHeight > maxWidth) {
									scale = maxHeight;
								} else {
									scale = maxWidth;
								}
								if (scale > 4) { // 4 or more
									options.inSampleSize = 4;
								} else if (scale > 3) { // 3.x
									options.inSampleSize = 2;
								}
								Bitmap bmp = BitmapFactory.decodeByteArray(mphoto,
										0, mphoto.length, options);
								alertlogo.setImageBitmap(bmp);

							} else {
								flag = 1;
							}
						}
						if (cur_img != null)
							cur_img.close();
						profimgDB.close();
					} catch (Exception e) {
						flag = 1;
					}

					// No stored image: load it from the server instead
					if (profile_image != null && !profile_image.equals("") && flag == 1) {
						String imageurl = "https://www.childhealth.example/account/profileimgs/"
								+ profile_image;
						// Loads the image by its stored file name into the dialog's image view,
						// using the placeholder options above.
						imageLoader.displayImage(imageurl, alertlogo, options);

					}

					final AlertDialog alertdialog = alertDione
							.create();
					// While the flag on the application object is true, later rows and later
					// creations of this screen build the dialog without showing it; the first
					// display sets the flag before calling show.
					AppAnaylitics globalVariable = (AppAnaylitics) getApplicationContext();
					boolean dialog_status = globalVariable
							.getshow_profile_dialog();
					if (dialog_status == false) {
						globalVariable.setShow_profile_dialog(true);
						alertdialog.show();
					}
					// Applied after show(), it still stops outside taps from dismissing the
					// dialog.
					alertdialog.setCanceledOnTouchOutside(false);
					Button skipbtn = (Button) view.findViewById(R.id.alert_skip);
					skipbtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							alertdialog.cancel();
						}
					});

					Button contbtn = (Button) view
							.findViewById(R.id.alert_continue);
					// Continue opens New_Personal_Details with the rounded percentage as the
					// "percentage" string extra, then cancels the dialog.
					contbtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							Intent intent = new Intent(HomeFragment.this,
									New_Personal_Details.class);
							Bundle extras = new Bundle();
							extras.putString("percentage",
									String.valueOf(Math.round(percentage)));
							intent.putExtras(extras);
							startActivity(intent);

							alertdialog.cancel();
						}
					});
				}
				profileCursor.moveToNext();

			}

			profileCursor.close();
		}
		// The profile adapter is closed after its cursor, once every row has been processed.
		profiletDb.close();
	}

	// ########################################################################

	@Override
	protected void onResume() {
		super.onResume();
	}

	// Details are needed when a user is logged in but has no profile yet

	@Override
	public boolean checkDetails() {
		// createDataBase on NewLoginManager runs first so the login database exists before
		// LoginDBAdapter queries it; an IOException there is rethrown as an unchecked Error.
		boolean Is_Nedded = false;
		NewLoginManager logindb1 = new NewLoginManager(this);
		try {
			logindb1.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		logindb1.close();
		LoginDBAdapter logindb = new LoginDBAdapter(this);
		logindb.Open();

		Cursor cur = logindb.fetchalllogin();
		// No login rows means no details are needed; with login rows, details are needed only when
		// the profile table is empty.
		if (cur.getCount() == 0) {
			Is_Nedded = false;
		} else {
			ProfileDBAdapter profiletDb = new ProfileDBAdapter(this);
			profiletDb.Open();
			Cursor profileCursor = profiletDb.fetchallProfileDetails();
			if (profileCursor.getCount() == 0) {
				Is_Nedded = true;
			}
			profileCursor.close();
			profiletDb.close();
		}
		cur.close();
		logindb.close();
		return Is_Nedded;
	}

	/**
	 * Reads the active network from ConnectivityManager; the online-only tiles and the Ask a
	 * Doctor path for users without a profile depend on it.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// True only when the active network is connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@Override
	public String MakeCaps(String str) {

		StringBuilder builder = new StringBuilder();
		try {
			String[] words = str.split(" ");
			if (words[0].length() > 0) {
				if (words[0].length() == 1) {
					builder.append(Character.toUpperCase(words[0].charAt(0)));
				} else {
					builder.append(Character.toUpperCase(words[0].charAt(0))
							+ words[0].subSequence(1, words[0].length())
									.toString().toLowerCase());
				}
				for (int i = 1; i < words.length; i++) {
					builder.append(" ");
					// An empty word from consecutive spaces still contributes its separator, so "a
					// b" becomes "A  B".
					if (words[i].length() == 0) continue;
					if (words[i].length() == 1) {
						builder.append(Character.toUpperCase(words[i].charAt(0)));
					} else {
						builder.append(Character.toUpperCase(words[i].charAt(0))
								+ words[i].subSequence(1, words[i].length())
										.toString().toLowerCase());
					}
				}
			}
		} catch (Exception e) {

			builder.append(str);
		}

		return builder.toString();

	}

	/**
	 * Labels and icon ids are parallel lists of twelve entries each. Adding a tile means appending
	 * to both lists at the same position and adding a click branch that matches its string
	 * resource.
	 */
	public void prepareList() {
		listCountry = new ArrayList<String>();
		listCountry.add("Diseases & Conditions");
		listCountry.add("Medical Calculators");
		listCountry.add("Ask a Doctor");
		listCountry.add("Diet and Diseases");
		listCountry.add("Alternative Medicines");
		listCountry.add("Vaccination Center");
		listCountry.add("Pedi Poll");
		listCountry.add("Videos");
		listCountry.add("Diagnostic Aid");
		listCountry.add("Search Hospitals");
		listCountry.add("Search NGOs");
		listCountry.add("Search Special Schools");

		listFlag = new ArrayList<Integer>();
		listFlag.add(R.drawable.home_disease_condition);
		listFlag.add(R.drawable.home_medi_calc);
		listFlag.add(R.drawable.home_askdoctor);
		listFlag.add(R.drawable.home_diet);
		listFlag.add(R.drawable.home_alternate);
		listFlag.add(R.drawable.home_vaccination);
		listFlag.add(R.drawable.home_poll);
		listFlag.add(R.drawable.home_video);
		listFlag.add(R.drawable.home_diag_dilemma);
		listFlag.add(R.drawable.home_search_hospital);
		listFlag.add(R.drawable.home_search_ngo);
		listFlag.add(R.drawable.home_search_schools);
	}

	// ################ TO ANIMATE ACTION BAR ########################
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
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			CloseApp.exitApplicationAnRemoveFromRecent(this);
			return;
		}

		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, getResources().getString(R.string.Press_Back_again_to_exit), Toast.LENGTH_SHORT).show();

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				doubleBackToExitPressedOnce = false;

			}
		}, 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops new RemindTask ticks; unbindDrawables then detaches
		// background callbacks across the home layout before garbage collection is requested.
		timer.cancel();
		unbindDrawables(rootView.findViewById(R.id.RootView));
		System.gc();
	}

	/**
	 * Recurses depth-first: clears each view's background callback, processes its children, then
	 * removes them from their group. Any exception is caught and ignored at the level where it
	 * occurs, which ends the work on that subtree.
	 */
	private void unbindDrawables(View view) {
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Runs on the timer thread every three seconds and hands its work to the UI thread, where
	 * ViewPager must be changed. It moves from page 0 to 1 to 2 to 3 and back to 0, reading the
	 * current item first so that a manual swipe is picked up.
	 */
	class RemindTask extends TimerTask {
		@Override
		public void run() {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (firststart) {
						pager.setCurrentItem(0);
						page = 0;
						firststart = false;
					} else {
						page = pager.getCurrentItem();
						// A current item above 3 matches no branch and leaves the pager where it
						// is.
						if (page == 0) {
							pager.setCurrentItem(1);
							page = 1;
						} else if (page == 1) {
							pager.setCurrentItem(2);
							page = 2;
						} else if (page == 2) {
							pager.setCurrentItem(3);
							page = 3;
						} else if (page == 3) {
							pager.setCurrentItem(0);
							page = 0;
						}
					}

				}

			});
		}
	}

}
