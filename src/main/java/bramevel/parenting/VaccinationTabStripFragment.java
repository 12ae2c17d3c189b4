/*
 * Vaccination section screen, an activity built on MainActivity. onCreate tints the status bar,
 * sends a screen-view hit, marks the IZ menu notifications read and installs a drawer toggle. It
 * then inflates a two-tab pager into the content FrameLayout. Each tab is a
 * VaccinationCardFragment made with its index, so tab 0 is the reminder page and tab 1 the
 * immunization list. The action bar background fades from grey to the section colour through a
 * TransitionDrawable, and below API 17 it uses drawableCallback and handler.
 */
package bramevel.parenting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class VaccinationTabStripFragment extends MainActivity {

	@SuppressWarnings("unused")
	public static final String TAG = "VaccinationTabStripFragment";

	/**
	 * Created along with the activity, so the Runnables a drawable schedules run on the thread
	 * that built it.
	 */
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	/**
	 * Starting colour, opaque grey; onCreate replaces it with the section colour once the starting
	 * layer has been built.
	 */
	private int currentColor = 0xFF666666;
	private FrameLayout content;

	public static VaccinationTabStripFragment newInstance() {
		VaccinationTabStripFragment fragment = new VaccinationTabStripFragment();
		return fragment;

	}

	/**
	 * Attached only below API 17; on each invalidate it sets the drawable again as the action bar
	 * background so the current frame is redrawn.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
			getSupportActionBar().setBackgroundDrawable(who);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			// when is the uptime-based time the drawable passes, which postAtTime expects.
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar_vaccination));
		}

		Tracker t = ((AppAnaylitics) getApplication()).getTracker(AppAnaylitics.TrackerName.APP_TRACKER);
		t.setScreenName(getResources().getString(R.string.Vaccination_Center));
		t.send(new HitBuilders.AppViewBuilder().build());

		getSupportActionBar().setTitle(getResources().getString(R.string.Vaccination_Center));

		/*
		 * Fixed List Selection
		 */
		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		// Checks index 6 of the drawer; onDrawerOpened passes the same 6 and IZ to menuRun, so
		// both must follow the drawer's order.
		mDrawerList.setItemChecked(6, true);

		NotificationsInAppDBAdapter mDBAdapter_Menu = new NotificationsInAppDBAdapter(this);
		mDBAdapter_Menu.Open();
		// Marks the IZ notifications read each time this screen is created; the adapter is opened
		// and closed around that single update.
		mDBAdapter_Menu.updateNotificationMenuRead("IZ", "1");
		mDBAdapter_Menu.close();

		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Replaces the base class toggle; the field must be set before setDrawerListener and
		// syncState below use it.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {

			/**
			 * Called when a drawer has settled in a completely closed state.
			 */
			public void onDrawerClosed(View view) {

				/*
				 * Restore the screen title
				 */
				getSupportActionBar().setTitle(getResources().getString(R.string.Vaccination_Center));

				invalidateOptionsMenu(); // creates call to
				// onPrepareOptionsMenu()
			}

			/**
			 * Called when a drawer has settled in a completely open state.
			 */
			public void onDrawerOpened(View drawerView) {

				/*
				 * Change title to App name
				 */

				getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

				invalidateOptionsMenu(); // creates call to
				// onPrepareOptionsMenu()

				menuRun(6, "IZ", true);
			}

		};

		// Set the drawer toggle as the DrawerListener
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		mDrawerToggle.setDrawerIndicatorEnabled(true);
		// Matches the indicator to the drawer's current open or closed state.
		mDrawerToggle.syncState();

		// API 11 is the cutoff for the animated background; older versions get a plain colour.
		if (Build.VERSION.SDK_INT >= 11) {

			// starting background
			ColorDrawable color = new ColorDrawable(currentColor);
			Drawable bottom = getResources().getDrawable(R.drawable.actionbar_bottom);
			// Built before currentColor is overwritten, so this layer keeps the grey start colour.
			oldBackground = (Drawable) new LayerDrawable(new Drawable[] { color, bottom });

			// define color

			currentColor = Color.parseColor("#FF4D6299");

			// target background
			ColorDrawable colorone = new ColorDrawable(currentColor);
			Drawable bottomone = getResources().getDrawable(R.drawable.actionbar_bottom);
			LayerDrawable d = new LayerDrawable(new Drawable[] { colorone, bottomone });
			// On API 17 and up, d is set here and then replaced by td below, so td is left as the
			// background.
			if (Build.VERSION.SDK_INT < 17) {
				// older method
				d.setCallback(drawableCallback);
			} else {
				// new method
				getSupportActionBar().setBackgroundDrawable(d);
			}
			// create the transition layer
			TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground, d });

			if (Build.VERSION.SDK_INT < 17) {
				// older method
				td.setCallback(drawableCallback);
			} else {
				// new method
				getSupportActionBar().setBackgroundDrawable(td);
			}

			// A 20 ms cross-fade from the grey layer to the section-coloured layer.
			td.startTransition(20); // duration of transition

			if (Build.VERSION.SDK_INT >= 14) {
				getSupportActionBar().setDisplayShowTitleEnabled(true);
			}
			if (Build.VERSION.SDK_INT >= 14) {
				getSupportActionBar().setDisplayShowTitleEnabled(true);
			}
			// to keep track which background to use next
			oldBackground = d;
		} else {
			ColorDrawable colorone = new ColorDrawable(Color.parseColor("#FF4D6299"));
			getSupportActionBar().setBackgroundDrawable(colorone);
		}

		/*
		 * Custom Actionbar Tab View Code
		 */
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and added at index 0 of content, so it is drawn beneath any
		// children already in that FrameLayout.
		final View view = li.inflate(R.layout.pager, null, false);

		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		// setAdapter comes first because the strip reads its tab count and titles from the pager's
		// adapter.
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		tabs.setViewPager(pager);
		tabs.setIndicatorColor(Color.parseColor("#FF4D6299"));

		content = (FrameLayout) findViewById(R.id.content);

		content.addView(view, 0);
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Resolved when the adapter is built; its length sets getCount, so there are two pages and
		 * positions 0 and 1 match the cases in VaccinationCardFragment.
		 */
		private final String[] TITLES = { getResources().getString(R.string.Vaccine_Reminder),
				getResources().getString(R.string.Immunization) };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when no fragment exists yet for the position,
			// so each page is created once while the adapter keeps it.
			return VaccinationCardFragment.newInstance(position);
		}

	}

	@Override
	public void onBackPressed() {

		// Defers entirely to the base class back handling.
		super.onBackPressed();

	}

	
}
