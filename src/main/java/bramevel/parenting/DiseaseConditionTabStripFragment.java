/*
 * Runs the diseases-and-conditions screen and its in-app content update. onCreate sets up
 * analytics, the navigation drawer, a coloured action bar and a two-tab pager, and the sync menu
 * item leads to synchronize. synchronize reads the stored trigger IDs, then a background thread
 * downloads a category feed and an article feed and applies them one XML element per loop pass
 * through doSomeTasks2 (categories) and doSomeTasks17 (articles). These methods share the fields
 * entry, updateionprocess and progressBarStatus with that loop: a return of 99 from the category
 * phase switches to articles, and 100 from the article phase ends the loop. On success the sync
 * date and trigger IDs are stored, the "DC" app version is marked synced and fillSearch rebuilds
 * the application-wide search list.
 */
package bramevel.parenting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Although named a fragment, this is an activity subclass of MainActivity; the drawer layout,
 * drawer list and content frame it uses are found by id after super.onCreate.
 */
public class DiseaseConditionTabStripFragment extends MainActivity {

    public static final String TAG = DiseaseConditionTabStripFragment.class
            .getSimpleName();
    
    /*File Installation and Update data variables*/
	
    ProgressDialog progressBar;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so runnables the update thread posts here can touch the progress dialog.
     */
    private Handler progressBarHandler = new Handler();
    
    private String DiseaseConditonCatURL= "https://content.example/app_update/Diseases_Condition_Subcat.aspx";
    private String DiseaseConditonURL="https://content.example/app_update/Diseases_Condition_Article.aspx";
    
    /*Temporary Variables for All Triggers*/
     private String drugtriggerid;
     /**
      * Working trigger IDs, loaded at the start of each sync; in this class only diseasetriggerid
      * is sent, as the tid parameter of the article request.
      */
     private String assigndrugtriggerid;
     private String intertriggerid;
     private String diseasetriggerid;
     private String conftriggerid;
     private String drugsyntriggerid;
     private String journaltoctriggerid;

    
    /*Last Triggers string*/
    private String LastDrugTriggerID="0";
    /**
     * Trigger IDs written back to the update table when a sync succeeds; LastDiseaseTriggerID is
     * advanced by each applied article, while the others keep the values read at sync start.
     */
    private String LastAssignDrugTriggerID="0";
    private String LastInterTriggerID="0";
    private String LastDiseaseTriggerID="0";
    private String LastConfTriggerID="0";
    private String LastDrugSynTriggerID="0";
    private String LastTOCTriggerID="0";
    
    /*variables for update Process*/
    
  	
	boolean CancelRun=false;
	/**
	 * Phase of the update loop: 1 applies categories, 2 applies articles.
	 */
	int updateionprocess=1;
	/**
	 * Index of the next element to apply in the current phase's node list; reset to 0 at sync
	 * start and again when phase 2 begins.
	 */
	int entry=0;
    
    /**
     * Reset at every sync; of these only totaldiseasecat and totaldisease are assigned afterwards,
     * each to the length of the list being applied.
     */
    int totaldrugs=0, totalinters=0,totaldiseasecat=0,totaldisease=0,totalconfabstype=0,totalconfablectures=0,totalconfreports=0,totalupcomingconf=0,totalvideocat=0,totalvideos=0,totalmedequtypes=0,totalmedequreports=0,totaldoccategories=0,totalparcategories=0,totalfaqcategories=0,totalpoidrugs=0,totaladrisdrugs=0,totaldrugcat=0,totaldrugcatassign=0,totaldrugSyn=0,totaljournalcat=0,totaljournal=0;
    
    /**
     * Last value returned by doSomeTasks2 or doSomeTasks17: 98 or less means more elements remain,
     * 99 ends the category phase, 100 ends the loop and lets finalization run. CancelRun, when
     * true, stops the loop before that.
     */
    int progressBarStatus=0;
    /**
     * Set true once installation starts; from then the dialog's cancel button only shows a toast
     * instead of aborting.
     */
    boolean stopcancel=false;
         
    // DB Objects
    private DiseaseConditionDBAdapter mDiseaseCatHelper;

    // XML tag names
    static final String KEY_Subcatid = "Subcatid";
    static final String KEY_SubcatTitle = "SubcatTitle";
    static final String KEY_Artid = "Artid";
    static final String KEY_ArticleTitle = "ArticleTitle";
    static final String KEY_TriggerID = "TriggerID";
    static final String KEY_TableAction = "TableAction";
    static final String KEY_DiseaseCatList = "SubCategory";
    static final String KEY_CatAssignID = "CatAssignID";
    static final String KEY_Article = "Article";
    static final String KEY_Status = "Status";
    static final String KEY_SubcatID = "Subcatid";
    static final String KEY_TriigerID = "TriigerID";
    
    /**
     * Frame that receives the inflated pager layout at index 0 in onCreate.
     */
    private FrameLayout content;

    // Action bar background transition
    private final Handler handler = new Handler();
    /**
     * Background the action bar fades from; after onCreate it holds the new layered drawable.
     */
    private Drawable oldBackground = null;
    /**
     * Grey starting colour for the fade; onCreate replaces it with the section colour.
     */
    private int currentColor = 0xFF666666;

    /**
     * A drawable given this callback pushes each invalidation back onto the action bar and runs
     * its scheduled frames through handler, so an animating TransitionDrawable keeps redrawing on
     * the bar.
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
	
    public static DiseaseConditionTabStripFragment newInstance() {
		DiseaseConditionTabStripFragment f = new DiseaseConditionTabStripFragment();
		return f;
	}
	
	
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
				
		// The superclass call must come first because the drawer and content views looked up below
		// are only found after it.
		super.onCreate(savedInstanceState);
		
		// Get tracker.
        Tracker t = ((AppAnaylitics) this.getApplication()).getTracker(
                AppAnaylitics.TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName(this.getResources().getString(R.string.Diseases_Conditions_Center));
        
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
        
        this.getSupportActionBar().setTitle(this.getResources().getString(R.string.Diseases_Conditions_Center));
        
        ListView menulist = (ListView) findViewById(R.id.left_drawer);
        // Checks drawer item 1 so the list shows this section as the current one.
        menulist.setItemChecked(1, true);
		
		/*
		 * Mark the 'DC' menu notification as read
		 */
		NotificationsInAppDBAdapter mNotInAppHelper = new NotificationsInAppDBAdapter(this);
		// Opens the notification table, marks the "DC" menu entry read with flag "1", and closes
		// it again straight away.
		mNotInAppHelper.Open();
		mNotInAppHelper.updateNotificationMenuRead("DC", "1");
		mNotInAppHelper.close();
		
		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The toggle shows the section title while the drawer is closed and the app name while it
		// is open; opening also calls menuRun with this section's index 1 and code "DC".
		mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				R.string.drawer_open, R.string.drawer_close) {

			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(
						getResources().getString(R.string.Diseases_and_Conditions));
			}

			public void onDrawerOpened(View drawerView) {
				
				getSupportActionBar().setTitle(
						getResources().getString(R.string.app_name));
				
				menuRun(1, "DC", true);
			}
		};
		
		drawerLayout.setDrawerListener(mDrawerToggle);

		mDrawerToggle.setDrawerIndicatorEnabled(true);
		// syncState aligns the toggle's indicator with the drawer's current open or closed state.
		mDrawerToggle.syncState();
		
		
        if(android.os.Build.VERSION.SDK_INT>19)
		{
			// Clearing translucent status and asking the window to draw system bar backgrounds is
			// what lets setStatusBarColor take effect.
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar_disease_condition));
		}
        
        if (Build.VERSION.SDK_INT >= 11) {
        	
        	 // Old background: the grey currentColor layered under the actionbar_bottom drawable,
        	 // so the fade changes only the colour layer.
        	 ColorDrawable oldColor = new ColorDrawable(currentColor);
        	 Drawable colorBottom = getResources().getDrawable(R.drawable.actionbar_bottom);
             oldBackground = new LayerDrawable(new Drawable[] { oldColor, colorBottom } );
        	 
        	 // currentColor now holds the section colour, the same value later used for the tab
        	 // indicator.
        	 currentColor = Color.parseColor("#FF8A951E");
        	 ColorDrawable newColor = new ColorDrawable(currentColor);
        	 
            Drawable colorDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
            LayerDrawable ld = new LayerDrawable(new Drawable[] { newColor, colorDrawable } );
 
            if (Build.VERSION.SDK_INT < 17) {
              // Below API 17 the drawable is applied through its callback
              ld.setCallback(drawableCallback);
            } else {
          	  getSupportActionBar().setBackgroundDrawable(ld);
            }
 
            // Fades from the old layered background to the new one over 20 ms.
            TransitionDrawable td = new TransitionDrawable( new Drawable[] { oldBackground, ld } );
 
            if (Build.VERSION.SDK_INT < 17) {
              // Below API 17 the drawable is applied through its callback
              td.setCallback(drawableCallback);
            } else {
          	  getSupportActionBar().setBackgroundDrawable(td);
            }
            
            td.startTransition(20);
            
          //Show title text
	        if (Build.VERSION.SDK_INT >= 14) {
	        	getSupportActionBar().setDisplayShowTitleEnabled(true);
	        } else {
	        	getSupportActionBar().setDisplayShowTitleEnabled(true);
	        }
          
            
          //set the new "Old" color
        	oldBackground = ld;
        	
        }
        else
        {
        	getSupportActionBar().setBackgroundDrawable(
    				new ColorDrawable(Color.parseColor("#FF8A951E")));
        }
		
				// The pager layout is inflated without a parent and added to the content frame as
				// child 0, so it draws beneath any views already in that frame.
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View contentView = inflater.inflate(R.layout.pager,
						null, false);
				
				/******************************************************************************/
				
				PagerSlidingTabStrip pagerSlidingStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.tabs);
				
				ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.pager);
				// The adapter reads its tab titles from this activity's resources when it is
				// constructed, so it must be created here, after the activity has a context.
				viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
				pagerSlidingStrip.setViewPager(viewPager);
				
				pagerSlidingStrip.setIndicatorColor(Color.parseColor("#FF8A951E"));

				content = (FrameLayout) findViewById(R.id.content);
				content.addView(contentView, 0);
        
        // Make sure the app's database is copied to the data directory
        // so it can be read
        DiseaseConditionDBManager dbHelper = new DiseaseConditionDBManager(
                this);
        // An IOException from the copy is rethrown as an Error, which ends the app rather than
        // showing a screen without its data.
        try {
        	dbHelper.createDataBase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
        dbHelper.close();
	}

	/*
	 * Sets the Sync icon depending on whether the section is outdated
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The sync item is always shown; its icon gets the exclamation mark only when the "DC" row
		// has versionno below onlineversion, for example 3 against 5, while equal values or no row
		// give the plain icon.
		AppVersionDBAdapter mAppVer = new AppVersionDBAdapter(getApplication());
		mAppVer.Open();
		Cursor notesCursor = mAppVer.fetchAllRecordsByAppName("DC");
		if (notesCursor.getCount() > 0) {
			String version = notesCursor.getString(notesCursor.getColumnIndex("versionno"));
			String onlineVersion = notesCursor.getString(notesCursor.getColumnIndex("onlineversion"));

			// Both columns must hold integer text, possibly padded with spaces, since they are
			// trimmed and passed to Integer.parseInt.
			if (Integer.parseInt(version.trim()) < Integer.parseInt(onlineVersion.trim())) {
				// Update 'Sync' Icon
				MenuItem itemSync = menu.findItem(R.id.action_sync);
				itemSync.setIcon(R.drawable.ic_action_refresh_exclaim);
				itemSync.setVisible(true);
			} else {
				// Set Icon to Default 'Sync'
				MenuItem itemSync = menu.findItem(R.id.action_sync);
				itemSync.setIcon(R.drawable.ic_action_refresh);
				itemSync.setVisible(true);
			}
		} else {
			// Set Icon to Default 'Sync'
			MenuItem itemSync = menu.findItem(R.id.action_sync);
			itemSync.setIcon(R.drawable.ic_action_refresh);
			itemSync.setVisible(true);
		}
		// Cursor and adapter are closed on every path before the menu is returned.
		notesCursor.close();

		mAppVer.close();
		return true;
	}

	/*
	 * Handles Options Menu when an action is clicked
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int ids = item.getItemId();

		// Only the sync item is handled here; every item, sync included, is still passed to the
		// superclass afterwards.
		if (ids == R.id.action_sync) { // Sync
			// Set up the input
			LayoutInflater adbInflater = LayoutInflater.from(this);
			// The dialog body is a layout holding a message and a 'Do not show again' checkbox.
			View eulaLayout = adbInflater.inflate(R.layout.checkbox, null);
			final CheckBox cb = (CheckBox) eulaLayout.findViewById(R.id.checkbox);
			final TextView tv = (TextView) eulaLayout.findViewById(R.id.textbox);

			// Save the 'Do not show again' choice whenever it changes
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean checked) {
					// Each change is committed at once, so ticking the box and then pressing
					// Continue already skips the warning on the next sync.
					if (checked) {
						SharedPreferences.Editor mEditor = PreferenceManager.getDefaultSharedPreferences(
								getBaseContext()).edit();
						mEditor.putBoolean("sectionupdatewarn", true)
						.commit();
					} else {
						SharedPreferences.Editor mEditor = PreferenceManager.getDefaultSharedPreferences(
								getBaseContext()).edit();
						mEditor.putBoolean("sectionupdatewarn", false)
						.commit();
					}
				}
			});

			cb.setText(getResources().getString(
					R.string.Do_not_show_again));
			tv.setText(getResources().getString(
					R.string.update_diseases_condition));
			// Show the warning unless the user chose not to see it again
			if (!(PreferenceManager.getDefaultSharedPreferences(
					this.getBaseContext()).getBoolean(
							"sectionupdatewarn", false))) {
				// Continue starts synchronize; Cancel resets "sectionupdatewarn" to false, so the
				// warning shows again next time even if the box was ticked.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("");
				builder.setView(eulaLayout);
				builder.setPositiveButton(
						getResources().getString(R.string.Continue),
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Perform Content Update
								synchronize();
							}
						});
				builder.setNegativeButton(
						getResources().getString(R.string.action_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								// Save Check preference
								SharedPreferences.Editor mEditor = PreferenceManager.getDefaultSharedPreferences(
										getBaseContext()).edit();
								mEditor.putBoolean("sectionupdatewarn", false).commit();
								dialog.cancel();
							}
						});
				builder.show();
			} else {
				// Perform Update
				synchronize();
			}
		}

		return super.onOptionsItemSelected(item);
	}
	
	/*
	 * Method handling content update
	 */
	private void synchronize() {
		
		// Check for connectivity first
		if (isNetworkAvailable()) {
			// instantiate database handler
			mDiseaseCatHelper = new DiseaseConditionDBAdapter(DiseaseConditionTabStripFragment.this);
			// Makes sure the section database is in place before tables are cleared or written.
			DiseaseConditionDBManager dbHelper = new DiseaseConditionDBManager(this);
			try {
				dbHelper.createDataBase();
			} catch (IOException e) {
				throw new Error("Unable to create database");
			}
			dbHelper.close();

			/*
			 * Get the most recent TriggerIDs
			 */
			UpdateDBAdapter databaseHelper = new UpdateDBAdapter(this);
			// The update table holds one row of trigger IDs and the last sync date.
			databaseHelper.Open();
			
			Cursor notesCursor = databaseHelper.fetchAllNotes();
			
			/*
			 * If it's empty, create the row with default values
			 */
			if(notesCursor.getCount()==0){
				// First sync: a row is inserted with "-" as its date and default trigger values.
				databaseHelper.insertdata("-", "1938", "290", "4134",
						"0", "0", "0",
						"252", "0");
				// Keep the stored default triggers for the final update
				notesCursor.close();
				// The row is read back so the Last* fields hold the stored defaults; the working
				// triggers are set to "0", so the article request uses tid=0.
				notesCursor = databaseHelper.fetchAllNotes();
				notesCursor.moveToFirst();
				LastDrugTriggerID=notesCursor.getString(notesCursor.getColumnIndex("DrugTriggerID"));
				LastAssignDrugTriggerID=notesCursor.getString(notesCursor.getColumnIndex("DrugAssignTriggerID"));
				LastInterTriggerID=notesCursor.getString(notesCursor.getColumnIndex("InterTriggerID"));
				LastDiseaseTriggerID=notesCursor.getString(notesCursor.getColumnIndex("DiseaseTriggerID"));
				LastConfTriggerID=notesCursor.getString(notesCursor.getColumnIndex("ConfAbstractTriggerID"));
				LastDrugSynTriggerID=notesCursor.getString(notesCursor.getColumnIndex("DrugSynTriggerID"));
				LastTOCTriggerID=notesCursor.getString(notesCursor.getColumnIndex("JournalTriggerID"));
				drugtriggerid="0";
				assigndrugtriggerid="0";
				intertriggerid="0";
				diseasetriggerid="0";
				conftriggerid="0";
				drugsyntriggerid="0";
				journaltoctriggerid = "0";
			}
			else{


				// Existing row: working and Last* triggers start equal; only the Last* values move
				// during the sync.
				notesCursor.moveToFirst();
				
				@SuppressWarnings("unused")
				String lastsyncdate=notesCursor.getString(notesCursor.getColumnIndex("Last_sync_Date"));
				drugtriggerid=notesCursor.getString(notesCursor.getColumnIndex("DrugTriggerID"));
				assigndrugtriggerid=notesCursor.getString(notesCursor.getColumnIndex("DrugAssignTriggerID"));
				intertriggerid=notesCursor.getString(notesCursor.getColumnIndex("InterTriggerID"));
				diseasetriggerid=notesCursor.getString(notesCursor.getColumnIndex("DiseaseTriggerID"));
				conftriggerid=notesCursor.getString(notesCursor.getColumnIndex("ConfAbstractTriggerID"));
				drugsyntriggerid=notesCursor.getString(notesCursor.getColumnIndex("DrugSynTriggerID"));
				journaltoctriggerid=notesCursor.getString(notesCursor.getColumnIndex("JournalTriggerID"));
				
				// Set the new Triggers
				LastDrugTriggerID=notesCursor.getString(notesCursor.getColumnIndex("DrugTriggerID"));
				LastAssignDrugTriggerID=notesCursor.getString(notesCursor.getColumnIndex("DrugAssignTriggerID"));
				LastInterTriggerID=notesCursor.getString(notesCursor.getColumnIndex("InterTriggerID"));
				LastDiseaseTriggerID=notesCursor.getString(notesCursor.getColumnIndex("DiseaseTriggerID"));
				LastConfTriggerID=notesCursor.getString(notesCursor.getColumnIndex("ConfAbstractTriggerID"));
				LastDrugSynTriggerID=notesCursor.getString(notesCursor.getColumnIndex("DrugSynTriggerID"));
				LastTOCTriggerID=notesCursor.getString(notesCursor.getColumnIndex("JournalTriggerID"));
				
			}
			
			
			notesCursor.close();
			databaseHelper.close();


			// Every counter and flag is reset so a second sync in the same activity starts from
			// phase 1, entry 0.
			progressBarStatus=0;
			stopcancel=false;
		    totaldrugs=0;
		    totalinters=0;
		    totaldiseasecat=0;
		    totaldisease=0;
		    totalconfabstype=0;
		    totalconfablectures=0;
		    totalconfreports=0;
		    totalupcomingconf=0;
		    totalvideocat=0;
		    totalvideos=0;
		    totalmedequtypes=0;
		    totalmedequreports=0;
		    totaldoccategories=0;
		    totalparcategories=0;
		    totalfaqcategories=0;
		    totalpoidrugs=0;
		    totaladrisdrugs=0;
		    totaldrugcat=0;
		    totaldrugcatassign=0;
		    totaldrugSyn=0;
		    totaljournalcat=0;
		    totaljournal=0;
		    CancelRun=false;
		    updateionprocess=1;
		    entry=0;
		    // Allows the category table to be cleared again on this sync.
		    dbCleared1=false;
		    totaldrugs=0;
		    totalinters=0;

		    progressBar = new ProgressDialog(this);
		    // Not cancelable by back or outside touch; the negative button is the only way out.
		    progressBar.setCancelable(false);
			progressBar.setMessage(getResources().getString(R.string.Checking_for_Updates));
			progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			// A null number format hides the "n/max" text beside the bar, leaving only the
			// percentage.
			progressBar.setProgressNumberFormat(null);
			progressBar.setButton(ProgressDialog.BUTTON_NEGATIVE, getResources().getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
				   @Override
								// usually, the argument 'which' indicates which button is preseed (BUTTON_NEGATIVE, BUTTON_POSITIVE, BUTTON_NEUTRAL )
								// and 'dialog' is a reference to the corresponding ProgressDialog
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling is allowed only before installation begins; it stops the loop
						// through CancelRun and leaves the screen, while after stopcancel is set,
						// only a toast explains why it cannot abort.
						if (!stopcancel) {
							CancelRun=true;
							progressBar.cancel();
							progressBar.dismiss();
							// Go back to last activity
							onBackPressed();
							// Notify user
							Toast.makeText(DiseaseConditionTabStripFragment.this, getResources().getString(R.string.Update_proc_aborted_by_user), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(DiseaseConditionTabStripFragment.this, getResources().getString(R.string.app_consistency_cannot_abort_install_proc), Toast.LENGTH_SHORT).show();
						}
					}
				});
			progressBar.show();
			CancelRun=false;
			progressBarStatus=0;
			updateionprocess=1;
			entry=0;
				
			
	//Thread starts here
			Thread backgroundThread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					NodeList nl12=null,nl111=null;
					Document doc1 = null;
					
					String xmlFIE=null;
					String xmlASC=null;
					Document doc=null;
					
					// Download and extraction stages use fixed markers, 1, 49 and 96, before
					// installation progress takes over the bar.
					progressBarHandler.post(new Runnable() {
						public void run() {
							progressBar.setProgress(1);
						}
					});
					XMLParser parser=new XMLParser();
					
					
					progressBarHandler.post(new Runnable() {
						public void run() {
							progressBar.setMessage(getResources().getString(R.string.Downloading_Update_1_of_2));
							progressBar.setProgress(49);
						}
					});

					
					// The category feed is fetched whole each time, while the article feed is
					// limited by the disease trigger ID as tid.
					xmlFIE=parser.getXmlFromUrl(DiseaseConditonCatURL);
					
					progressBarHandler.post(new Runnable() {
						public void run() {
							progressBar.setMessage(getResources().getString(R.string.Downloading_Update_2_of_2));
							progressBar.setProgress(96);
						}
					});
					
					xmlASC=parser.getXmlFromUrl(DiseaseConditonURL+"?tid="+diseasetriggerid);
					
					try
					{
						
					// Both documents are parsed and their element lists taken up front, so the
					// loop below reads only from memory.
					doc = parser.getDomElement(xmlFIE);
					nl111 = doc.getElementsByTagName(KEY_DiseaseCatList);
					
					progressBarHandler.post(new Runnable() {
						public void run() {
							progressBar.setMessage(getResources().getString(R.string.Extracting_Update_1_of_2));
							progressBar.setProgress(49);
						}
					});
					
					doc1 = parser.getDomElement(xmlASC); 
					nl12 = doc1.getElementsByTagName(KEY_Article);
					
					progressBarHandler.post(new Runnable() {
						public void run() {
							progressBar.setMessage(getResources().getString(R.string.Extracting_Update_2_of_2));
							progressBar.setProgress(96);
						}
					});
					}
					
					
				   catch (Exception e )
				      {
					  	// Any exception while parsing stops the sync: CancelRun keeps the loop and
					  	// finalization from running, and the error toast is posted to the main
					  	// thread.
					  	CancelRun=true;
					    progressBar.dismiss();
						//Toast to show error for installation failure
						progressBarHandler.post(new Runnable() {
							public void run() {
								Toast.makeText(DiseaseConditionTabStripFragment.this, getResources().getString(R.string.Update_prc_failed_due_connectivity), Toast.LENGTH_LONG).show();
								
							}
						});
						
				      }
					
					/*
					 * Start Processing updates in a 'while' loop to determine {@code progressBarStatus}
					 */
					while(progressBarStatus<100 && CancelRun==false) 
					{
											
						if(updateionprocess==1)
						{
							
							// Cancel is locked out here, before the first table change.
							stopcancel=true;
							progressBarHandler.post(new Runnable() {
								public void run() {
									progressBar.getButton(ProgressDialog.BUTTON_NEGATIVE).setEnabled(false); //disable the cancel button
								}
							});
							
							/*
							 * Clear the categories table once before reinserting
							 */
							if (doc != null && dbCleared1==false) {
								mDiseaseCatHelper.Open();
								mDiseaseCatHelper.deleteAllCategories();
								mDiseaseCatHelper.close();
								dbCleared1=true;
							}
							
							// Each pass applies one element; the return value drives both the bar
							// and the phase switch below.
							progressBarStatus = doSomeTasks2(doc, nl111);
							
						}
						else if(updateionprocess==2)
						{
							progressBarStatus = doSomeTasks17(doc1, nl12);
							
						}
						
						
						//for adjusting text message of progress dialog according to progress bar, because progressbar setting takes some time to setting values
						// initialize the value of progressbar every time           
						
						progressBarHandler.post(new Runnable() {
							public void run() {
							
								if(updateionprocess==1)
								{
									progressBar.setMessage(getResources().getString(R.string.Installing_update_1_of_2));	
									progressBar.setProgress(progressBarStatus);
								}
								else if(updateionprocess==2)
								{
									progressBar.setMessage(getResources().getString(R.string.Installing_update_2_of_2));	
									progressBar.setProgress(progressBarStatus);
								}
								
						   }
							
						});
						
						// A 99 from the category phase starts the article phase at entry 0;
						// setting the status to 3 keeps it below 99 and 100, so the loop continues
						// without retriggering this switch.
						if(progressBarStatus==99 && updateionprocess==1)
						{
							entry=0;
							progressBarStatus=3;
							updateionprocess=2;
						}
						
					}
					
					
					// Reached only after doSomeTasks17 returned 100; a cancelled or failed run
					// leaves the status below 100 and skips all finalization.
					if(progressBarStatus>=100)
					{
						
						progressBarHandler.post(new Runnable() {
							public void run() {
							
								progressBar.setMessage(getResources().getString(R.string.Finalizing_update_activities));
							    
							   }
								
							});
						
						// A fresh adapter is opened on this background thread to record the
						// finished sync.
						UpdateDBAdapter databaseHelper = new UpdateDBAdapter(DiseaseConditionTabStripFragment.this.getApplication());
                 		databaseHelper.Open();
                         
                         Cursor notesCursor = databaseHelper.fetchAllNotes();
                         
                         // The sync date is stored as formatted text, such as "March 5, 2024 ,
                         // 09:30 AM".
                         CharSequence strDate = DateFormat.format("MMMM d, yyyy , hh:mm AA", new Date().getTime());
                         
                         // If the row is missing, it is recreated with the default triggers and
                         // the new date.
                         if(notesCursor.getCount()==0)
                         {
                         	databaseHelper.insertdata(strDate.toString(), "1938", "290", "4134",
         							"0", "0", "0",
         							"252", "0");
                         	
                         }
                         else
                         {
                        	 notesCursor.moveToFirst();
                        	 String rowId = notesCursor.getString(notesCursor.getColumnIndex("_id"));
                        	 
                                 // Stores the date and every Last* trigger, so the next sync
                                 // requests articles after the last applied trigger ID.
                                 databaseHelper.updateNote(rowId, strDate.toString(), LastDrugTriggerID, LastAssignDrugTriggerID, LastInterTriggerID, LastDiseaseTriggerID,
                                		 LastConfTriggerID, LastDrugSynTriggerID, LastTOCTriggerID);
                                 
                                 // Assign parameters to var
                                 drugtriggerid = LastDrugTriggerID;
                                 // Working triggers are brought level with the stored ones, so a
                                 // later sync in this activity starts from them.
                                 assigndrugtriggerid = LastAssignDrugTriggerID;
                                 intertriggerid = LastInterTriggerID;
                                 diseasetriggerid = LastDiseaseTriggerID;
                                 conftriggerid = LastConfTriggerID;
                                 drugsyntriggerid = LastDrugSynTriggerID;
                                 journaltoctriggerid = LastTOCTriggerID;
                        	 
                         }
                         notesCursor.close();
							databaseHelper.close();
							
                         //Update App version table in database
							AppVersionDBAdapter mAppVer = new AppVersionDBAdapter(getApplication());
							mAppVer.Open();
							// Marks the "DC" section's version as synced.
							mAppVer.updateVersionSync("DC");
							mAppVer.close();
							
							// BUILD SEARCH
							try {
								// The search list is rebuilt on this background thread; if that
								// fails, the global list is cleared.
								fillSearch();
							} catch (Exception e) {
								e.printStackTrace();
								((AppAnaylitics) getApplicationContext()).Analyticarraylist.clear();
							}
								
										// On OK, HomeFragment is started with
										// FLAG_ACTIVITY_CLEAR_TOP, removing activities above an
										// existing instance of it.
										progressBarHandler.post(new Runnable() {
									public void run() {
							            new AlertDialog.Builder(DiseaseConditionTabStripFragment.this)
							            .setTitle(getResources().getString(R.string.In_App_Content_Update))
							            .setMessage(getResources().getString(R.string.diseases_condition_section_update_succesfully))
							            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							                public void onClick(DialogInterface dialog, int which) { 
							                	Intent intent = new Intent(DiseaseConditionTabStripFragment.this, HomeFragment.class);
												
												// Clear the activities above HomeFragment
												intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												
												DiseaseConditionTabStripFragment.this.startActivity(intent);
							                }
							             })
							            .show();
									}
										});							
						
						// The progress dialog is closed once every finalization step has run.
						progressBar.dismiss();
					}
					
				}
			});
			
			backgroundThread.start();
		}
		else
		{
			Toast.makeText(this, getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
		}

	}
	
    /**
     * True once the category table has been emptied during the current sync.
     */
    private boolean dbCleared1=false;

    /**
     * Applies the category at index entry and returns progress. Categories before the last return
     * min(98, round(entry/length*100)): with 4 categories the passes give 25, 50 and 75, and the
     * last gives 99. The cap keeps 99 for the last element alone: with 200 categories, entry 199
     * gives 99.5, rounded to 100, capped to 98.
     */
    public int doSomeTasks2(Document doc, NodeList _nl) 
    {
	
	mDiseaseCatHelper.Open();
	
	XMLParser parser=new XMLParser();
	
	// The list passed in is used when present; otherwise it is taken from the document by tag
	// name.
	NodeList le = _nl;
	
	// Fall back to reading the list from the document
	if (le==null) {
		le= doc.getElementsByTagName(KEY_DiseaseCatList);
	}
	Element ae=null;

	
	// The list length is recorded in totaldiseasecat on every call.
	totaldiseasecat=le.getLength();
	
	// An empty list skips to the return of 99 below, so the loop moves straight on to articles.
	if(totaldiseasecat==0)
	{
		
		
	}
	else
	{
		double percentage=0.0;
		
		
	// entry must be below the list length; the loop starts it at 0 and advances it by one per
	// call.
	ae=(Element) le.item(entry);
	
	// The last category returns 99 without advancing entry, because the loop resets entry when it
	// switches phase.
	if(entry==(le.getLength()-1))
	{
		
		mDiseaseCatHelper.insertCategory(parser.getValue(ae, KEY_Subcatid), 
				parser.getValue(ae, KEY_SubcatTitle),
				parser.getValue(ae, KEY_Status)
				);
		mDiseaseCatHelper.close();
		
		
		mDiseaseCatHelper.close();
		return 99;
		
	}
	else
	{
		
		mDiseaseCatHelper.insertCategory(parser.getValue(ae, KEY_Subcatid), 
				parser.getValue(ae, KEY_SubcatTitle),
				parser.getValue(ae, KEY_Status)
				 );
		mDiseaseCatHelper.close();
		mDiseaseCatHelper.close();
		
		entry=entry+1;
		
		
		// Worked value: after the second of 8 categories, entry is 2 and percentage is 25.0.
		percentage=(((double)entry/(double)le.getLength())*100);		
		
		double pval=0;
		
		if(percentage== 100)
		{
			 pval=99;
		}
		else
		{
			pval=percentage;
		}
		
		
		// Math.round gives a long, so the value is capped at 98 and then cast back to int.
		return (int)(Math.min(98, Math.round(pval)));
	}
	
	}
	
	
	mDiseaseCatHelper.close();
	
	return 99;
	
		}
    
    
    /**
     * Applies the article at index entry according to its TableAction and returns progress: 100
     * for the last article and min(98, round(entry/length*100)) for the others, so with 3 articles
     * the passes give 33, 67 and 100. An empty list returns 100 at once, ending the sync with
     * LastDiseaseTriggerID unchanged.
     */
    public int doSomeTasks17(Document doc, NodeList _nl) 
    {
	
	mDiseaseCatHelper.Open();
	
	XMLParser parser=new XMLParser();
	
	NodeList le = _nl;	
	// Fall back to reading the list from the document
	if (le==null) {
		le= doc.getElementsByTagName(KEY_Article);
	}
	
	
	Element ae=null;

	// Actions are matched after lowercasing and trimming, so " Insert " counts as insert; any
	// other value changes nothing and leaves the trigger ID where it was.
	String actn="";
	
	
	totaldisease=le.getLength();
	
	
	if(totaldisease==0)
	{
		
		
	}
	else
	{
		double percentage=0.0;
		
		
		ae=(Element) le.item(entry);
		
		if(entry==(le.getLength()-1))
		{
			
			actn=parser.getValue(ae, KEY_TableAction);
			
			// Insert works as an upsert: an article whose Artid already exists is updated instead
			// of added twice.
			if(actn.toLowerCase().trim().equals("insert"))
			{
				
				Cursor cpn=mDiseaseCatHelper.fetchArticleByID(parser.getValue(ae, KEY_Artid));
				if(cpn.getCount()==0)
				{
					mDiseaseCatHelper.insertArticle(parser.getValue(ae, KEY_Subcatid), 
							parser.getValue(ae, KEY_Artid),
							parser.getValue(ae, KEY_ArticleTitle)
							);
				}
				else
				{
					mDiseaseCatHelper.updateArticleByArtID(parser.getValue(ae, KEY_Subcatid), 
							parser.getValue(ae, KEY_Artid),
							parser.getValue(ae, KEY_ArticleTitle)
							);
					
				}
				cpn.close();
				
				// The trigger ID moves forward only after an action with a matching name has been
				// applied.
				LastDiseaseTriggerID=parser.getValue(ae, KEY_TriggerID);
				
			}
			else if(actn.toLowerCase().trim().equals("update"))
			{
				
				mDiseaseCatHelper.updateArticleByArtID(parser.getValue(ae, KEY_Subcatid), 
						parser.getValue(ae, KEY_Artid),
						parser.getValue(ae, KEY_ArticleTitle)
						);
				
				LastDiseaseTriggerID=parser.getValue(ae, KEY_TriggerID);
				
			}
			else if(actn.toLowerCase().trim().equals("delete"))
			{
				// Delete needs only the article ID.
				mDiseaseCatHelper.deleteArticleByArtID(parser.getValue(ae, KEY_Artid));
				LastDiseaseTriggerID=parser.getValue(ae, KEY_TriggerID);
			}
			
			mDiseaseCatHelper.close();
			
			mDiseaseCatHelper.close();
			// 100 ends the loop and lets finalization store the trigger reached.
			return 100;
	
			
		}
		else
		{
			actn=parser.getValue(ae, KEY_TableAction);
			
				if(actn.toLowerCase().trim().equals("insert"))
				{
					
					Cursor cpn=mDiseaseCatHelper.fetchArticleByID(parser.getValue(ae, KEY_Artid));
					if(cpn.getCount()==0)
					{
						mDiseaseCatHelper.insertArticle(parser.getValue(ae, KEY_Subcatid), 
								parser.getValue(ae, KEY_Artid),
								parser.getValue(ae, KEY_ArticleTitle)
								);
					}
					else
					{
						mDiseaseCatHelper.updateArticleByArtID(parser.getValue(ae, KEY_Subcatid), 
								parser.getValue(ae, KEY_Artid),
								parser.getValue(ae, KEY_ArticleTitle)
								);
						
					}
					cpn.close();
					
					LastDiseaseTriggerID=parser.getValue(ae, KEY_TriggerID);
					
				}
				else if(actn.toLowerCase().trim().equals("update"))
				{
					
					mDiseaseCatHelper.updateArticleByArtID(parser.getValue(ae, KEY_Subcatid), 
							parser.getValue(ae, KEY_Artid),
							parser.getValue(ae, KEY_ArticleTitle)
							);
					
					LastDiseaseTriggerID=parser.getValue(ae, KEY_TriggerID);
					
				}
				else if(actn.toLowerCase().trim().equals("delete"))
				{
					mDiseaseCatHelper.deleteArticleByArtID(parser.getValue(ae, KEY_Artid));
					LastDiseaseTriggerID=parser.getValue(ae, KEY_TriggerID);
				}
				
			mDiseaseCatHelper.close();
			
			// entry moves on only after a non-last article, matching doSomeTasks2.
			entry=entry+1;
			
			
			percentage=(((double)entry/(double)le.getLength())*100);		
			
			double pval=0;
			
			// Any percentage of 99 or 100 becomes 98 here, and the cap below bounds the rest, so
			// only the last article can return 100.
			if(percentage== 100 || percentage==99)
			{
				pval=98;
			}
			else
			{
				pval=percentage;
			}
			
			
			return (int)(Math.min(98, Math.round(pval)));
		}
	
	}
	// Reached only for an empty list.
	mDiseaseCatHelper.close();
	
	return 100;
	
		}
	

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}
	
	/**
	 * Two tabs, A-Z and by speciality; getCount follows the titles array, so getPageTitle and
	 * getItem see positions 0 and 1.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private final String[] TITLES = { 
				DiseaseConditionTabStripFragment.this.getResources().getString(R.string.Search_by_A_Z),
				DiseaseConditionTabStripFragment.this.getResources().getString(R.string.Search_by_Speciality)
				};


		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public Fragment getItem(int position) {
			// Each tab is a card fragment told its position; the adapter keeps no fragment of its
			// own.
			return DiseaseConditionCardFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}
	}
	
	
	 /*
     * Method used in Search
     */
	private void fillSearch() {
        // Construct the data source 
        ArrayList<SearchAppObject> arrayOfSearch = new ArrayList<SearchAppObject>();
        
        // Instantiate Diseases/Condition database
	       DiseaseConditionDBManager dbCompanyManager = new DiseaseConditionDBManager(this);
			// Builds the app-wide search list: 16 fixed calculator entries tagged "Ca", then rows
			// tagged "D", "V", "A", "H" and "DD" from the disease and parenting databases. Each
			// source database is first put in place, and a failure to do so throws a
			// RuntimeException, which the caller in the update thread catches.
			try {
				dbCompanyManager.createDataBase();
			} catch (IOException e) {
				throw new RuntimeException("Unable to create database");
			}
			dbCompanyManager.close();
			
			// Instantiate Parent Articles
			ParentArtDBManager parentconnect = new ParentArtDBManager(this);
			try {
				parentconnect.createDataBase();
			} catch (IOException e) {
				throw new RuntimeException("Unable to create database");

			}
			parentconnect.close();
			
			
			// Calculator entries carry fixed ids "1" to "16" and come first in the list.
			arrayOfSearch.add(new SearchAppObject("Ca", "Height Calculator", "1"));
			arrayOfSearch.add(new SearchAppObject("Ca", "Weight Calculator", "2"));
			arrayOfSearch.add(new SearchAppObject("Ca", "Head Circumference Calculator", "3"));
			arrayOfSearch.add(new SearchAppObject("Ca", "Mid Parental Height Calculator", "4"));
			arrayOfSearch.add(new SearchAppObject("Ca", "Predict Height Calculator", "5"));
			arrayOfSearch.add(new SearchAppObject("Ca", "Body Surface Area (BSA)", "6"));
			arrayOfSearch.add(new SearchAppObject("Ca", "Basal Metabolic Rate (BMR)", "7"));
			arrayOfSearch.add(new SearchAppObject("Ca", "Body Mass Index (BMI)", "8"));
			arrayOfSearch.add(new SearchAppObject("Ca", "Conversion of Temperature Celsius to Fahrenheit", "9"));
			arrayOfSearch.add(new SearchAppObject("Ca", "Conversion of Weight Pound to Kg", "10"));
			arrayOfSearch.add(new SearchAppObject("Ca", "Conversion of Length Cm to Inches", "11"));
			arrayOfSearch.add(new SearchAppObject("Ca", "APGAR Score", "12"));
			arrayOfSearch.add(new SearchAppObject("Ca", "Ovulation Date Calculator", "13"));
			arrayOfSearch.add(new SearchAppObject("Ca", "Pregnancy Due Date Calculator", "14"));
			arrayOfSearch.add(new SearchAppObject("Ca", "Conception Date Calculator", "15"));
			arrayOfSearch.add(new SearchAppObject("Ca", "Blood Group Calculator", "16"));
			
				
				// Diseases/Condition
				DiseaseConditionDBAdapter dbHelper = new DiseaseConditionDBAdapter(DiseaseConditionTabStripFragment.this);
				// Disease articles come with titles passed through MakeCaps and artid as the id.
				dbHelper.Open();
				String title, ids;
				
				Cursor diCursor = dbHelper.fetchAllSearchArticles();
				diCursor.moveToFirst();
				// The loop runs getCount times after moveToFirst, so an empty cursor adds nothing.
				for (int i = 0; i < diCursor.getCount(); i++) {
					
					title = MakeCaps(diCursor.getString(diCursor.getColumnIndex("article_title")));
					ids = diCursor.getString(diCursor.getColumnIndex("artid"));
					arrayOfSearch.add(new SearchAppObject("D", title, ids));
					diCursor.moveToNext();
				}
				diCursor.close();
				dbHelper.close();
				
				// Vaccnations
				DiseaseConditionDBAdapter vacHelper = new DiseaseConditionDBAdapter(DiseaseConditionTabStripFragment.this);
				// Vaccination articles read the same columns as disease articles but are tagged
				// "V".
				vacHelper.Open();
				
				
				Cursor vacCursor = vacHelper.fetchSearchVaccinationArticles();
				vacCursor.moveToFirst();
				for (int i = 0; i < vacCursor.getCount(); i++) {
					
					title = MakeCaps(vacCursor.getString(vacCursor.getColumnIndex("article_title")));
					ids = vacCursor.getString(vacCursor.getColumnIndex("artid"));
					arrayOfSearch.add(new SearchAppObject("V", title, ids));
					vacCursor.moveToNext();
				}
				vacCursor.close();
				vacHelper.close();
				
				// Alternative Medicine
				ParentingDBAdapter subHelper = new ParentingDBAdapter(DiseaseConditionTabStripFragment.this);
				// Alternative medicine, home remedies and diet entries use the title and report_id
				// columns.
				subHelper.Open();
				Cursor subCursor = subHelper.fetchAllAltMedicines();
				subCursor.moveToFirst();
				for (int i = 0; i < subCursor.getCount(); i++) {
					
					title = MakeCaps(subCursor.getString(subCursor.getColumnIndex("title")));
					ids = subCursor.getString(subCursor.getColumnIndex("report_id"));
					arrayOfSearch.add(new SearchAppObject("A", title, ids));
					subCursor.moveToNext();
				}
				subCursor.close();
				subHelper.close();
				
				// HomeRemedy Medicine
				ParentingDBAdapter subHomeRemHelper = new ParentingDBAdapter(DiseaseConditionTabStripFragment.this);
				subHomeRemHelper.Open();
				Cursor subHomeRemCursor = subHomeRemHelper.fetchAllHomeRemedies();
				subHomeRemCursor.moveToFirst();
				for (int i = 0; i < subHomeRemCursor.getCount(); i++) {
					
					title = MakeCaps(subHomeRemCursor.getString(subHomeRemCursor.getColumnIndex("title")));
					ids = subHomeRemCursor.getString(subHomeRemCursor.getColumnIndex("report_id"));
					arrayOfSearch.add(new SearchAppObject("H", title, ids));
					subHomeRemCursor.moveToNext();
				}
				subHomeRemCursor.close();
				subHomeRemHelper.close();
				
				// DietDieases Medicine
				ParentingDBAdapter diedisHelper = new ParentingDBAdapter(DiseaseConditionTabStripFragment.this);
				diedisHelper.Open();
				Cursor diedisCursor = diedisHelper.fetchAllDietDieases();
				diedisCursor.moveToFirst();
				for (int i = 0; i < diedisCursor.getCount(); i++) {
					
					title = MakeCaps(diedisCursor.getString(diedisCursor.getColumnIndex("title")));
					ids = diedisCursor.getString(diedisCursor.getColumnIndex("report_id"));
					arrayOfSearch.add(new SearchAppObject("DD", title, ids));
					diedisCursor.moveToNext();
				}
				diedisCursor.close();
				diedisHelper.close();
				
	
        // Replace the previous search list
    	((AppAnaylitics) getApplicationContext()).Analyticarraylist.clear();
    	((AppAnaylitics) getApplicationContext()).Analyticarraylist = arrayOfSearch;
        
        // The interaction list is replaced with a new empty list each time the search list is
        // rebuilt.
        ArrayList<String> intList = new ArrayList<String>();
        // Reset the DrugInteraction search list
    	((AppAnaylitics) getApplicationContext()).DrugInteractionList = intList;
	}
 
}
