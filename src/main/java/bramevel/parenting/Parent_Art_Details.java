/*
 * Shows one parenting article inside a WebView, styled for one of two sections chosen by the
 * "frmsection" extra. onCreate reads the article name, id and section from the launching intent.
 * It marks the section's drawer item, tints the status bar and fades the action bar to the section
 * color, and logs an analytics screen view. It then inflates the web layout, loads the article
 * page with the saved font size and places the view in the activity's content frame. The options
 * menu shares the app, opens the store page, sends feedback, or opens About or Settings, and home
 * acts as back.
 */
package bramevel.parenting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Parent_Art_Details extends MainActivity {
	public static final String TAG = "Parent_Art_Details";
	FrameLayout content;
	ProgressBar progressBar = null;
	/**
	 * Defaults kept when the intent has no extras; frm "1" picks the first section and any other
	 * value the second.
	 */
	String artname = "";
	String artid = "";
	String frm = "1";
	/**
	 * ARGB hex string parsed with Color.parseColor; onCreate replaces it with the section's color
	 * before it is parsed.
	 */
	String color = "#FFAE132A";
	/**
	 * Runs the drawable's scheduled animation frames for the callback path used below SDK 17.
	 */
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	/**
	 * Color of the first layer of the action bar fade; it becomes the parsed section color once
	 * that first layer is built.
	 */
	private int currentColor = 0xFF666666;

	View contentView,rootView;

	/**
	 * On SDK levels below 17 the action bar background is driven through this callback: each
	 * invalidation sets the drawable again as the background, and the drawable's frame scheduling
	 * runs on the handler, so the TransitionDrawable can animate.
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
	 * Only calls the constructor; no intent data is read until onCreate.
	 */
	public static Parent_Art_Details newInstance() {
		Parent_Art_Details fragment = new Parent_Art_Details();
		return fragment;
	}
	/**
	 * The steps run in this order: read extras, apply section styling, set up the drawer toggle,
	 * colour the action bar, send analytics, then build and attach the WebView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* ------------------ Get Bundle ---------------------*/
		Bundle extras1 = getIntent().getExtras();
		if (extras1 != null) {
			artname = extras1.getString("artname");
			artid = extras1.getString("artid");
			frm = extras1.getString("frmsection");

		}
		// Section "1" checks drawer item 4 and uses one status bar colour; any other value checks
		// item 5 and uses the other.
		if (frm.equals("1")) {
			mDrawerList.setItemChecked(4, true);
			color = "#FFDB821F";
			// Only above SDK 19 is the window set to draw system bar backgrounds with translucent
			// status cleared, which setStatusBarColor needs to take effect.
			if (Build.VERSION.SDK_INT > 19) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(getResources().getColor(R.color.status_bar_diet));

			}
		} else {
			mDrawerList.setItemChecked(5, true);
			color = "#FFAE132A";
			if (Build.VERSION.SDK_INT > 19) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(getResources().getColor(R.color.status_bar_alt_med));

			}
		}
		/* ------------ Initilizing Drawer Model ----------------*/
		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// When the drawer opens, menuRun gets the section's drawer index and code, 4 and "DS" or 5
		// and "AM", matching the item checked above.
		mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerOpened(View view) {
               if(frm.equals("1"))
               {
            	   menuRun(4,"DS",false);
               }else
               {
            	   menuRun(5,"AM",false);
               }
			}
		};
		drawerLayout.setDrawerListener(mDrawerToggle);
		// With the indicator off, the home button is not a drawer toggle; onOptionsItemSelected
		// handles it as back.
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		mDrawerToggle.syncState();
		/* Action Bar Adjust */


		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// The first layer uses currentColor before it is reassigned, so the fade starts from
			// the initial colour and ends at the section colour.
			ColorDrawable colorDrawable = new ColorDrawable(currentColor);
			Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
			LayerDrawable ld = new LayerDrawable(new Drawable[]{colorDrawable, bottomDrawable});
			oldBackground = ld;
			currentColor = Color.parseColor(color);
			ColorDrawable colorDrawable2 = new ColorDrawable(currentColor);
			Drawable bottomDrawable2 = getResources().getDrawable(R.drawable.actionbar_bottom);
			LayerDrawable ld2 = new LayerDrawable(new Drawable[]{colorDrawable2, bottomDrawable2});
			// Below SDK 17 the drawable reaches the action bar through drawableCallback; from 17
			// on it is set as the background directly.
			if (android.os.Build.VERSION.SDK_INT < 17) {
				ld2.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(ld2);
			}
			TransitionDrawable td = new TransitionDrawable(new Drawable[]{
					oldBackground,
					ld2
			});
			//noinspection deprecation
			if (android.os.Build.VERSION.SDK_INT < 17) {
				td.setCallback(drawableCallback);
			} else {
				getSupportActionBar().setBackgroundDrawable(td);
			}
			// Crossfades from the initial background to the section colour over 20 milliseconds.
			td.startTransition(20);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			// Keeps the section background as the latest one, the start layer for any later fade.
			oldBackground = ld2;
			getSupportActionBar().setDisplayShowTitleEnabled(true);
		} else {
			// Before Honeycomb the bar just gets a plain section colour, with no layers or fade.
			Drawable colorDrawable = new ColorDrawable(Color.parseColor(color));
			getSupportActionBar().setBackgroundDrawable(colorDrawable);
		}
		ListView drawerList = (ListView) findViewById(R.id.left_drawer);
        /* Google Analytics */
		Tracker t = ((AppAnaylitics) this.getApplication()).getTracker(
				AppAnaylitics.TrackerName.APP_TRACKER);
		// The screen name is a string resource with the article name appended, so each article is
		// logged as its own screen.
		t.setScreenName(this.getResources().getString(R.string.Diseases_Conditions_Article)+artname);
		t.send(new HitBuilders.AppViewBuilder().build());
		getSupportActionBar().setTitle(String.valueOf(artname));
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; it is attached later to the content frame.
		View view = inflater.inflate(R.layout.web_drug_details, null,false);
		DiseaseConditionDBAdapter db = new DiseaseConditionDBAdapter(view.getContext());
		db.Open();
	 	// Falls back to "L" when no font size has been saved.
	 	String fntsize=loadSavedPreferences("fntsize");
		WebView detailWebview=(WebView)view.findViewById(R.id.webview);
        detailWebview.getSettings().setJavaScriptEnabled(true);
        detailWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Only the article id is URI-encoded; the font size is appended as read from preferences.
        detailWebview.loadUrl("https://www.childhealth-portal.example/android_apps/child_health_portal/App_Articles/Parent_Article.aspx?reportid="+Uri.encode(artid)+"&fntsize="+fntsize);
		// Set before the client is attached, because the page callbacks read this field.
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		detailWebview.setWebViewClient(new WebViewClient() {
			// Loads each followed link in this same WebView and returns true, so the link does not
			// leave the app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			public void	onLoadResource (WebView view, String url) {
				}
			// The progress bar is visible from the start of each page load until onPageFinished
			// hides it.
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
			}
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
			}
		});
		db.close();
		content = (FrameLayout) findViewById(R.id.content);
		// Index 0 puts the article view below any other children of the content frame.
		content.addView(view, 0);
	}
	/* Oncreate Menu */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Bundle extras1 = getIntent().getExtras();
		if (extras1 != null) {
			String frmsrch = extras1.getString("frmsrch");
			if(frmsrch!=null)
			{
				if(frmsrch.equals("y"))
				{
					menuSearch.setVisible(false);
				}
			}
		}
		return true;
	}
	/* Menu select */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_share:
			{
				// Shares a fixed subject and text as plain text through a chooser.
				Intent Email = new Intent(Intent.ACTION_SEND);
				Email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));
				Email.putExtra(Intent.EXTRA_TEXT, getString(R.string.Share_Mail_Text));
				Email.setType("text/plain");
				startActivity(Intent.createChooser(Email, "Share This"));
				break;
			}
			/*------------------ Rate Apps --------------------*/
			case R.id.action_rate:
				// The store link opens only while a connected network exists; otherwise a short
				// toast is shown.
				if (isNetworkAvailable()) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id=bramevel.parenting")));
				} else {

					Toast.makeText(Parent_Art_Details.this, this.getResources().getString(R.string.Connectivity_unavailable),
							Toast.LENGTH_SHORT).show();
				}
				break;
			/* --------------------- Send Feedback ---------------------*/
			case R.id.action_send_feedback: {
				// The feedback message goes to one fixed recipient with a fixed subject and an
				// empty body.
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/email");
				i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@childhealth-portal.example"});
				i.putExtra(Intent.EXTRA_SUBJECT, "Feedback to Child Health Portal - Parenting Android App");
				i.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(i, "Send Feedback:"));
				break;
			}

			case R.id.action_about:
				startActivity(new Intent(this, About.class));
				break;
			// The home button goes back, like the device back key.
			case android.R.id.home:
				super.onBackPressed();
				break;
			case R.id.action_settings:
				startActivity(new Intent(this, Settings.class));
				break;
		}
		return false;
	}
	/* ------------ For Checking First network access or not ---------*/
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// False when there is no active network or it is not connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	/* Back ACtivity Function */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/**
	 * Reads the default shared preferences and returns "L" when the key is missing.
	 */
	private String loadSavedPreferences(String key) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String username = sharedPreferences.getString(key, "L");
		return username;
	}
}
