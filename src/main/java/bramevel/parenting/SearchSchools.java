/*
 * Shows a searchable schools page in an embedded WebView inside the drawer layout inherited from
 * MainActivity. onCreate records an analytics screen view, marks the matching in-app notification
 * menu entry read, animates the action bar colour, reads the stored login and profile rows, then
 * inflates the web layout and loads either the remote page or a bundled offline page. The WebView
 * client keeps only URLs containing "/android_apps/" inside the app and hands every other URL to
 * an external viewer. The back key walks the WebView history before leaving the activity.
 */
package bramevel.parenting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Reuses MainActivity's drawer and content frame, so R.id.left_drawer, R.id.drawer_layout and
 * R.id.content must exist once super.onCreate has run.
 */
public class SearchSchools extends MainActivity {

	// Debugging
	public static final String TAG = "SearchSchools";
	/**
	 * Login and profile adapters are opened in onCreate and never closed in this class.
	 */
	private LoginDBAdapter ChkLogin;
	private ProfileDBAdapter ChkNewLogin;
	private String uemail;

	View rootView;
	WebView webview;
	FrameLayout content;

	public static SearchSchools newInstance() {
		return new SearchSchools();
	}

	/**
	 * Created on the thread that builds the activity, so runnables scheduled through
	 * drawableCallback run on that thread's looper.
	 */
	private final Handler handler = new Handler();

	private Drawable oldBackground = null;
	/**
	 * Starts as the grey used for the first layer of the fade; onCreate then overwrites it with
	 * the final bar colour.
	 */
	private int currentColor = 0xFF666666;

	ProgressBar progressBar = null;

	/**
	 * True only when a login row exists and the first profile row's "parent" column equals exactly
	 * "True"; any other value, including "true", leaves it false.
	 */
	boolean parentlogin = false;
	/**
	 * Set when the login table returns no rows.
	 */
	boolean nologin = false;
	ProgressDialog dialog1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Status bar colouring needs API 21 or later, and clearing FLAG_TRANSLUCENT_STATUS is
		// required or setStatusBarColor has no visible effect.
		if (Build.VERSION.SDK_INT > 19) {
			Window window = getWindow();

			// clear FLAG_TRANSLUCENT_STATUS flag:
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			// finally change the color
			window.setStatusBarColor(getResources().getColor(R.color.status_bar_medical_calc));
		}

		Tracker mTracker = ((AppAnaylitics) getApplication()).getTracker(AppAnaylitics.TrackerName.APP_TRACKER);
		mTracker.setScreenName(getResources().getString(R.string.Search_Special_Schools));
		mTracker.send(new HitBuilders.AppViewBuilder().build());

		// Opens, updates and closes the adapter right away, so the "SS" entry is marked read
		// before any other screen setup.
		NotificationsInAppDBAdapter menuDB = new NotificationsInAppDBAdapter(this);
		menuDB.Open();
		menuDB.updateNotificationMenuRead("SS", "1");
		menuDB.close();

		if (Build.VERSION.SDK_INT < 11) {
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF097679")));

		} else {
			// Builds two layered backgrounds (colour plus R.drawable.actionbar_bottom), the first
			// in the initial grey and the second in the final colour, for a cross-fade.
			Drawable colorDrawable = new ColorDrawable(currentColor);

			Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
			oldBackground = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });

			currentColor = Color.parseColor("#FF097679");

			Drawable colorDrawable2 = new ColorDrawable(currentColor);

			Drawable bottomDrawable2 = getResources().getDrawable(R.drawable.actionbar_bottom);
			Drawable newBackground = new LayerDrawable(new Drawable[] { colorDrawable2, bottomDrawable2 });

			// below API 17 the action bar background is driven through drawableCallback
			if (Build.VERSION.SDK_INT < 17)
				newBackground.setCallback(drawableCallback);
			else
				getSupportActionBar().setBackgroundDrawable(newBackground);

			TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground, newBackground });

			if (Build.VERSION.SDK_INT < 17)
				td.setCallback(drawableCallback);
			else
				getSupportActionBar().setBackgroundDrawable(td);

			// The TransitionDrawable fades from oldBackground to newBackground over 20 ms.
			td.startTransition(20);

			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);

			// Keeps the final layered drawable as the base for any later fade.
			oldBackground = newBackground;

		}

		ChkLogin = new LoginDBAdapter(this);
		ChkNewLogin = new ProfileDBAdapter(this);
		ChkLogin.Open();

		// Only the first row of each cursor is read; startManagingCursor ties the cursors to the
		// activity lifecycle.
		Cursor c12 = ChkLogin.fetchalllogin();
		startManagingCursor(c12);
		if (c12.getCount() != 0) {

			uemail = c12.getString(c12.getColumnIndex("Email_Id"));

			ChkNewLogin.Open();

			Cursor c1 = ChkNewLogin.fetchallProfileDetails();
			startManagingCursor(c1);

			if (c1.getCount() != 0) {
				String parentvalue = c1.getString(c1.getColumnIndex("parent"));

				if (parentvalue.equals("True"))

					parentlogin = true;

			}

		} else {
			nologin = true;

		}

		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerList.setItemChecked(12, true);

		getSupportActionBar().setTitle(getResources().getString(R.string.Search_Special_Schools));

		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// While the drawer is open the title shows the app name; closing it restores the schools
		// title, and each change calls invalidateOptionsMenu so the menu is rebuilt.
		mDrawerToggle = new ActionBarDrawerToggle(this,
		mDrawerLayout,
		R.string.drawer_open,
		R.string.drawer_close
		) {
			public void onDrawerClosed(View view) {

				getSupportActionBar().setTitle(getResources().getString(R.string.Search_Special_Schools));
				invalidateOptionsMenu(); // creates call to
				// onPrepareOptionsMenu()
			}

			public void onDrawerOpened(View drawerView) {

				getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

				invalidateOptionsMenu(); // creates call to
				// onPrepareOptionsMenu()
				menuRun(12, "SD", true);

			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, then inserted into the content frame at the end of onCreate.
		rootView = mInflater.inflate(R.layout.search_web, null, false);
		webview = (WebView) rootView.findViewById(R.id.webview);
		webview.setHorizontalScrollBarEnabled(false);
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		webview.getSettings().setJavaScriptEnabled(true);

		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Any URL that does not contain "/android_apps/" (for example an external link)
				// opens in another app through ACTION_VIEW and returning true stops the WebView
				// loading it; matching or null URLs return false so the WebView loads them itself.
				if (url != null && !url.contains("/android_apps/")) {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				} else
					return false;

			}

			@Override
			public void onLoadResource(WebView view, String url) {

			}

			// The progress bar is visible between page start and page finish, once per navigation.
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);

			}

		});

		// With no connected network the WebView shows the bundled no_internet.html asset instead
		// of trying the remote page.
		if (isNetworkAvailable())
			webview.loadUrl("https://www.pediatriconcall.com/android_apps/Pediatric_Oncall/App_Articles/Schools/Special_Schools.aspx");
		else
			webview.loadUrl("file:///android_asset/no_internet.html");
		// The listener consumes every long press and long-click is also turned off, so WebView's
		// text-selection and context actions do not appear.
		webview.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		webview.setLongClickable(false);
		content = (FrameLayout) findViewById(R.id.content);
		// Index 0 places the web view beneath any other children already in the content frame.
		content.addView(rootView, 0);

	}

	/**
	 * Returns true when the active network is connected. It does not check that it can reach
	 * the site.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@Override
	public void onBackPressed() {
		// Back first steps through pages visited inside the WebView; only with no history left
		// does the activity handle it.
		if (webview.canGoBack()) {
			webview.goBack();
			return;
		}
		super.onBackPressed();
	}

	/**
	 * Used below API 17: invalidateDrawable re-applies the drawable as the action bar background
	 * each time it changes, and the schedule methods drive the fade's animation frames through
	 * handler.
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

}
