/*
 * Shared base for screens with the drawer, the action-bar menu and in-screen search. onCreate
 * fills the drawer from MENU_TITLES with plain labels. menuRun later rebuilds it with unread
 * counts, tallied from active in-app notifications against MENU_CODES, and records which row the
 * current screen owns so a tap on that row can be ignored. A drawer tap goes to openSection, which
 * maps the row to a target activity with login and network checks. The search action filters a
 * copy of the app-wide search list into searchList, which shows only while text is typed.
 */
package bramevel.parenting;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Base of every screen with the navigation drawer. It sets the layout holding the drawer
 * (drawer_layout, left_drawer) and the content frame, where each screen adds its own view at
 * index 0, above which the search results list lies hidden. Subclasses assign mDrawerToggle and
 * call menuRun from their toggle's onDrawerOpened.
 */
public class MainActivity extends AppCompatActivity {

	DrawerLayout mDrawerLayout;
	ListView mDrawerList;
	/**
	 * Stays null unless a subclass assigns it, so each use here checks for null first.
	 */
	ActionBarDrawerToggle mDrawerToggle;
	MenuItem menuSearch;

	ListView searchList;
	/**
	 * Built on each search expansion, or lazily by filterSearch, always over a fresh copy of the
	 * app's list.
	 */
	ListViewAdapter searchAdapter;

	// Drawer rows: the position is the one the screens pass to setItemChecked and menuRun.
	static final int[] MENU_TITLES = { R.string.Home, R.string.Diseases_Conditions,
			R.string.Medical_Calculators, R.string.Ask_a_Doctor, R.string.Diet_and_Diseases,
			R.string.Alternative_Medicines, R.string.Vaccination_Center, R.string.In_App_Contents_Updates,
			R.string.Recent_Videos, R.string.Diagnostic_Aid, R.string.Search_Hospitals, R.string.Search_NGOs,
			R.string.Search_Special_Schools, R.string.Notifications, R.string.Pedi_Poll, R.string.Videos,
			R.string.action_settings, R.string.My_Account };
	// The notification codes counted as unread on each row (marked read by the row's screens).
	static final String[][] MENU_CODES = { { "HM" }, { "DC" },
			{ "MC", "C1", "C2", "C3", "C4", "C5", "C6", "C7", "C8", "C9", "C10", "C11", "C19", "C20", "C21", "C22", "C24" },
			{ "AD" }, { "DS" }, { "AM" }, { "IZ" }, { "UD" }, { "VP" }, { "DD", "DA" }, { "SH" }, { "SN" },
			{ "SS" }, { "NT" }, { "PL" }, { "VP" }, { "ST" }, { "LG" } };

	// The row of the screen showing, set by menuRun; on a section's own home screen (topLevel) a
	// tap on its row only closes the drawer.
	int menuPosition = -1;
	String menuCode = "";
	boolean menuTopLevel = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		searchList = (ListView) findViewById(R.id.search_list);

		// The first build passes null, so the labels carry no counts until menuRun runs.
		mDrawerList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_activated_1, menuLabels(null)));
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every tap closes the drawer first. A tap on the current screen's own row does
				// nothing more when that screen is a section's top level.
				mDrawerLayout.closeDrawer(mDrawerList);
				if (position == menuPosition && menuTopLevel) {
					return;
				}
				openSection(position);
			}
		});

		// The home button goes to mDrawerToggle first in onOptionsItemSelected; without a toggle
		// it acts as Back.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (mDrawerToggle != null) {
			// Brings the toggle's indicator in line with the drawer's state after restore; it
			// needs a toggle assigned during onCreate.
			mDrawerToggle.syncState();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mDrawerToggle != null) {
			mDrawerToggle.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * Called from the screens' onDrawerOpened: marks the screen's row and refreshes each row's
	 * count of unread in-app notifications.
	 */
	public void menuRun(int position, String code, boolean topLevel) {
		menuPosition = position;
		menuCode = code;
		menuTopLevel = topLevel;

		// One counter per drawer row, in MENU_TITLES order. MENU_CODES has the same 18 rows, so a
		// row index fits both.
		int[] unread = new int[MENU_TITLES.length];
		NotificationsInAppDBAdapter notifiDb = new NotificationsInAppDBAdapter(this);
		notifiDb.Open();
		Cursor c = notifiDb.fetchActiveDisplays();
		for (int i = 0; i < c.getCount(); i++) {
			String noti_code = c.getString(c.getColumnIndex("noti_code"));
			for (int row = 0; row < MENU_CODES.length; row++) {
				for (String rowCode : MENU_CODES[row]) {
					// The code is trimmed and compared ignoring case, so " mc " counts for row 2;
					// a null code becomes "" and matches nothing. A code listed under two rows,
					// such as VP under rows 8 and 15, adds to both.
					if (rowCode.equalsIgnoreCase(noti_code == null ? "" : noti_code.trim())) {
						unread[row]++;
					}
				}
			}
			c.moveToNext();
		}
		c.close();
		notifiDb.close();

		// A new adapter clears the list's checked state, so the row is marked again after it is
		// set.
		mDrawerList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_activated_1, menuLabels(unread)));
		mDrawerList.setItemChecked(position, true);
	}

	private ArrayList<String> menuLabels(int[] unread) {
		ArrayList<String> labels = new ArrayList<String>();
		for (int i = 0; i < MENU_TITLES.length; i++) {
			String label = getString(MENU_TITLES[i]);
			// Example: 3 unread gives "label (3)"; a count of 0 leaves the label plain.
			if (unread != null && unread[i] > 0) {
				label = label + " (" + unread[i] + ")";
			}
			labels.add(label);
		}
		return labels;
	}

	/**
	 * Opens the section of a drawer row, with the same targets and network checks as the home
	 * tiles.
	 */
	void openSection(int position) {
		Intent intent = null;
		// Each case number is the row's index in MENU_TITLES.
		switch (position) {
		case 0:
			intent = new Intent(this, HomeFragment.class);
			// CLEAR_TOP returns to an existing HomeFragment in the task, finishing the activities
			// above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			break;
		case 1:
			intent = new Intent(this, DiseaseConditionTabStripFragment.class);
			break;
		case 2:
			intent = new Intent(this, MediHome.class);
			break;
		case 3:
			// With a login record but no saved details, the user is sent to GetInfo (frmPage
			// "AD"), but only when online; offline leaves intent null. Otherwise the row opens Ask
			// a Doctor directly.
			if (checkDetails()) {
				if (isNetworkAvailable()) {
					intent = new Intent(this, GetInfo.class);
					intent.putExtra("frmPage", "AD");
				}
			} else {
				intent = new Intent(this, AskDoctorTabStripFragment.class);
			}
			break;
		case 4:
			intent = new Intent(this, DietAndDiseases.class);
			break;
		case 5:
			intent = new Intent(this, AlterMedicineTabStripFragment.class);
			break;
		case 6:
			intent = new Intent(this, VaccinationTabStripFragment.class);
			break;
		case 7:
			intent = new Intent(this, SyncActivity.class);
			break;
		case 8:
			intent = new Intent(this, RecentVideoList.class);
			break;
		case 9:
			intent = new Intent(this, DignosticAid.class);
			break;
		case 10:
			if (isNetworkAvailable())
				intent = new Intent(this, SearchHospitals.class);
			break;
		case 11:
			if (isNetworkAvailable())
				intent = new Intent(this, SearchNGOs.class);
			break;
		case 12:
			if (isNetworkAvailable())
				intent = new Intent(this, SearchSchools.class);
			break;
		case 13:
			intent = new Intent(this, InAppNotificationPage.class);
			break;
		case 14:
			if (isNetworkAvailable())
				intent = new Intent(this, PediPoll.class);
			break;
		case 15:
			intent = new Intent(this, VideoTabStripFragment.class);
			break;
		case 16:
			intent = new Intent(this, Settings.class);
			break;
		case 17:
			// The same check as the Ask a Doctor row: missing details lead to StartupScreen
			// instead of the account screen.
			if (checkDetails()) {
				intent = new Intent(this, StartupScreen.class);
			} else {
				intent = new Intent(this, MyAccount.class);
			}
			break;
		}
		// Any null intent, including a position with no case, ends in the connectivity toast.
		if (intent != null) {
			startActivity(intent);
		} else {
			Toast.makeText(this, getResources().getString(R.string.Connectivity_unavailable),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);

		// Only the sections that update their content from the server handle action_sync.
		menu.findItem(R.id.action_sync).setVisible(this instanceof AskDoctorTabStripFragment
				|| this instanceof DiseaseConditionTabStripFragment || this instanceof VideoTabStripFragment);

		menuSearch = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) menuSearch.getActionView();
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				filterSearch(query);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				filterSearch(newText);
				return true;
			}
		});
		menuSearch.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				// A copy of the app's search list, since the adapter's filter empties the list it
				// is given.
				searchAdapter = new ListViewAdapter(MainActivity.this, new ArrayList<SearchAppObject>(
						((AppAnaylitics) getApplication()).Analyticarraylist));
				searchList.setAdapter(searchAdapter);
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				searchList.setVisibility(View.GONE);
				return true;
			}
		});
		return true;
	}

	/**
	 * Shows the search results for the typed text over the screen, or hides them when the text is
	 * empty.
	 */
	void filterSearch(String text) {
		// Text can change before the expand listener has built an adapter, so one is created here
		// on first use.
		if (searchAdapter == null) {
			searchAdapter = new ListViewAdapter(this, new ArrayList<SearchAppObject>(
					((AppAnaylitics) getApplication()).Analyticarraylist));
			searchList.setAdapter(searchAdapter);
		}
		searchAdapter.filter(text);
		// An empty query hides the results and shows the screen beneath; any text shows the list
		// over it.
		searchList.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle gets the first chance, so with a toggle the home icon opens the drawer rather
		// than going back.
		if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.action_settings:
			startActivity(new Intent(this, Settings.class));
			return true;
		case R.id.action_about:
			startActivity(new Intent(this, About.class));
			return true;
		case R.id.action_share:
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					getString(R.string.ShareMailSubject));
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					getString(R.string.Share_Mail_Text));
			shareIntent.setType("text/plain");
			startActivity(Intent.createChooser(shareIntent, "Share This"));
			return true;
		case R.id.action_rate:
			// The store link opens only when online; offline shows the connectivity toast.
			if (isNetworkAvailable()) {
				Intent appinstall = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=bramevel.parenting"));
				startActivity(appinstall);
			} else
				Toast.makeText(this,
						getResources().getString(R.string.Connectivity_unavailable),
						Toast.LENGTH_SHORT).show();
			return true;
		case R.id.action_send_feedback:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/email");
			intent.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "feedback@childcare.example" });
			intent.putExtra(Intent.EXTRA_SUBJECT,
					"Feedback to Example Health - Parenting Android App");
			intent.putExtra(Intent.EXTRA_TEXT, "");
			startActivity(Intent.createChooser(intent, "Send Feedback:"));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer first and leaves the screen only when the drawer is already
		// closed.
		if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mDrawerList)) {
			mDrawerLayout.closeDrawer(mDrawerList);
			return;
		}
		super.onBackPressed();
	}

	/**
	 * Upper-cases the first letter of each space-separated word and lower-cases the rest, as
	 * AppAnaylitics.MakeCaps does. On failure the input comes back unchanged.
	 */
	public String MakeCaps(String str) {
		StringBuilder sb = new StringBuilder();
		try {
			// Each space-separated piece gets an upper-case first letter and a lower-cased rest:
			// "hELLO wORLD" becomes "Hello World".
			String[] splitArray = str.split(" ");
			if (splitArray[0].length() > 0) {
				if (splitArray[0].length() == 1) {
					sb.append(Character.toUpperCase(splitArray[0].charAt(0)));
				} else {
					sb.append(Character.toUpperCase(splitArray[0].charAt(0))
							+ splitArray[0].subSequence(1, splitArray[0].length()).toString().toLowerCase());
				}
				for (int i = 1; i < splitArray.length; i++) {
					sb.append(" ");
					if (splitArray[i].length() == 1) {
						sb.append(Character.toUpperCase(splitArray[i].charAt(0)));
					} else {
						sb.append(Character.toUpperCase(splitArray[i].charAt(0))
								+ splitArray[i].subSequence(1, splitArray[i].length()).toString().toLowerCase());
					}
				}
			}
		} catch (Exception e) {
			sb.setLength(0);
			sb.append(str);
		}
		return sb.toString();
	}

	/* Returns true when a login record exists but no login details have been saved yet (as splash). */
	public boolean checkDetails() {
		// Stays false when there is no login record.
		boolean GetDetails_Flag = false;

		NewLoginManager mng = new NewLoginManager(this);
		try {
			// Runs before either adapter opens its table. An IOException is turned into an Error,
			// which catch (Exception) blocks do not catch.
			mng.createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
		mng.close();

		LoginDBAdapter mDbHelper = new LoginDBAdapter(this);
		mDbHelper.Open();
		Cursor c = mDbHelper.fetchalllogin();
		if (c.getCount() != 0) {
			NewLoginDBAdapter mNewDbHelper = new NewLoginDBAdapter(this);
			mNewDbHelper.Open();
			Cursor newc = mNewDbHelper.fetchallLoginDetails();
			// True only when the login table has rows and the login-details table is empty.
			GetDetails_Flag = newc.getCount() == 0;
			newc.close();
			mNewDbHelper.close();
		}
		c.close();
		mDbHelper.close();
		return GetDetails_Flag;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active; otherwise the network must
		// also report connected.
		return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
	}
}
