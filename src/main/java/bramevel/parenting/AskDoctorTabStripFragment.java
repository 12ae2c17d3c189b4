/*
 * Shows an Ask a Doctor screen on top of the inherited drawer activity: a two-page tabbed pager is
 * put into the content frame under an orange action bar. Its sync menu item can show a warning
 * dialog first. It then downloads three XML category feeds on a worker thread and refills three
 * category tables in the query-category database, one row per loop pass. A shared stage counter
 * (updateionprocess), row index (entry) and progressBarStatus link the loop to doSomeTasks10, 11
 * and 12, and posted runnables keep a progress dialog current. A finished run saves the sync date
 * and trigger IDs, rebuilds the app-wide search list and offers the home screen.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.soundcloud.android.crop.Crop;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AskDoctorTabStripFragment extends MainActivity {

    public static final String TAG = "AskDoctorTabStripFragment";
    static final String KEY_FAQ_Category = "FAQCategory"; // XML node keys
    static final String KEY_Category = "Category"; // XML node keys
    /**
     * Child element names that XMLParser.getValue reads from each category element, giving the id
     * and display name stored for every inserted row.
     */
    static final String KEY_Catid = "Catid";
    static final String KEY_Catname = "Catname";
    /**
     * Bound to the looper of the thread that builds the activity; drawableCallback uses it to run
     * a drawable's scheduled animation frames.
     */
    private final Handler handler = new Handler();
    /**
     * Trigger IDs per content kind, loaded from the update-tracking row when a sync starts (or set
     * to "0" when that row is missing) and overwritten with the Last* values after a finished
     * sync.
     */
    private String assigndrugtriggerid;
    private String conftriggerid;
    private FrameLayout content;

    private String diseasetriggerid;
    private String drugsyntriggerid;
    private String drugtriggerid;
    /**
     * Shown with the cropped picture by handleCrop; it, Img_Btn and image_canclbtn are public and
     * are not assigned in this class, so they must be set before a successful crop result arrives.
     */
    public ImageView image;
    private String intertriggerid;
    private String journaltoctriggerid;
    public ImageView image_canclbtn;
    /**
     * currentColor starts as opaque grey in ARGB and becomes the section orange in onCreate; after
     * the fade, oldBackground is left holding the new orange background.
     */
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;
    ProgressDialog progressBar;
    public ImageView Img_Btn;

    // Used on old platforms where the action bar does not redraw its background drawable itself
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            // Setting the same drawable again makes the action bar take up and redraw its current
            // frame on every invalidation.
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // The when value comes in the uptime clock that Handler.postAtTime expects, so it can
            // be passed on without conversion.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    /**
     * Builds an instance that carries only the field defaults; no arguments or extras are
     * attached.
     */
    public static AskDoctorTabStripFragment newInstance() {
        AskDoctorTabStripFragment fragment = new AskDoctorTabStripFragment();
        return fragment;
    }

    /**
     * The steps run in this order: analytics screen hit, status bar colour, title, marking the
     * section's notifications read, action bar colour, drawer toggle, then the tab pager is
     * inflated and put at index 0 of the content frame, below any views already there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Tracker
        Tracker t = ((AppAnaylitics) getApplication()).getTracker(
                AppAnaylitics.TrackerName.APP_TRACKER);
        // Set screen name. Where path is a String representing the screen name.
        t.setScreenName(getResources().getString(R.string.Ask_a_Doctor));
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());

        // Above SDK 19 the window can colour the status bar. The translucent flag is cleared so
        // that the colour from setStatusBarColor shows.
        if (Build.VERSION.SDK_INT > 19) {
            Window w = getWindow(); // in Activity's onCreate() for instance
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.status_bar_ask_doc));
        }

        getSupportActionBar().setTitle(getResources().getString(R.string.Ask_a_Doctor));
        // Opens the adapter, marks the "AD" in-app notification menu entry as read, and closes it
        // again, on each creation of this screen.
        NotificationsInAppDBAdapter mNotificationsInAppHelper = new NotificationsInAppDBAdapter(AskDoctorTabStripFragment.this);
        mNotificationsInAppHelper.Open();
        mNotificationsInAppHelper.updateNotificationMenuRead("AD", "1");
        mNotificationsInAppHelper.close();

        // Builds two layer lists, grey over the bottom strip and orange over the bottom strip, and
        // cross-fades from the first to the second. The bottom strip drawable is loaded separately
        // for each list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {

            Drawable c1 = new ColorDrawable(currentColor);
            Drawable d1 = getResources().getDrawable(R.drawable.actionbar_bottom);
            oldBackground = new LayerDrawable(new Drawable[]{c1, d1});

            // An opaque ARGB value; the tab indicator is tinted with the same value further down.
            currentColor = Color.parseColor("#FFD24726");
            Drawable c2 = new ColorDrawable(currentColor);
            Drawable d2 = getResources().getDrawable(R.drawable.actionbar_bottom);
            LayerDrawable newBackground = new LayerDrawable(new Drawable[]{c2, d2});

            // Below API 17 nothing here sets the background directly. The drawables only get
            // drawableCallback, and startTransition's invalidation then makes the callback install
            // td as the background.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
                newBackground.setCallback(drawableCallback);
            else
                getSupportActionBar().setBackgroundDrawable(newBackground);

            TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                    oldBackground, newBackground
            });

            //noinspection deprecation
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
                td.setCallback(drawableCallback);
            else
                getSupportActionBar().setBackgroundDrawable(td);

            // A 20 ms fade, so the change from grey to orange is almost instant.
            td.startTransition(20);

            getSupportActionBar().setDisplayShowTitleEnabled(true);

            getSupportActionBar().setDisplayShowTitleEnabled(true);
            // Leaves oldBackground pointing at the background that is shown after the fade.
            oldBackground = newBackground;
        } else {
            // Before Honeycomb the bar only gets the flat orange colour, with no bottom layer and
            // no fade.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD24726")));
        }

        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        // While the drawer is open the title switches to the app name, and back when it closes.
        // invalidateOptionsMenu makes onPrepareOptionsMenu run again, so the sync icon is
        // refreshed on each toggle.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                R.string.drawer_open,
                R.string.drawer_close) {

            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(getResources().getString(R.string.Ask_a_Doctor));
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                invalidateOptionsMenu();

                menuRun(3, "AD", true);
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Matches the drawer indicator to the drawer's current open or closed state.
        mDrawerToggle.syncState();
        ListView mDrawerList = findViewById(R.id.left_drawer);
        // Marks drawer row 3 as checked.
        mDrawerList.setItemChecked(3, true);

        LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so it gets layout params only when addView attaches it to the
        // content frame below.
        View tabpager = inflator.inflate(R.layout.pager, null, false);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) tabpager.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) tabpager.findViewById(R.id.pager);
        MyPagerAdapter mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(mAdapter);

        // setViewPager builds the tabs from the pager's adapter and its page titles, so the
        // adapter has to be set before this call.
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(Color.parseColor("#FFD24726"));

        content = (FrameLayout) findViewById(R.id.content);
        content.addView(tabpager, 0);
    }

    /**
     * Chooses the sync icon from the "AD" app-version record. When versionno is lower than
     * onlineversion (for example 3 and 4) the icon with the exclamation mark is used; otherwise,
     * or when there is no record, the plain icon is used. The item is visible in all three cases.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        AppVersionDBAdapter mAppVersionDBAdapter = new AppVersionDBAdapter(getApplication());
        mAppVersionDBAdapter.Open();
        Cursor notesCursor;
        notesCursor = mAppVersionDBAdapter.fetchAllRecordsByAppName("AD");
        if (notesCursor.getCount() > 0) {
            // Both columns hold integers stored as text. They are trimmed before parsing, and a
            // value that is not numeric throws NumberFormatException from this menu callback.
            String versionno = notesCursor.getString(notesCursor.getColumnIndex("versionno"));
            String onlineversion = notesCursor.getString(notesCursor.getColumnIndex("onlineversion"));
            if (Integer.parseInt(versionno.trim()) < Integer.parseInt(onlineversion.trim())) {
                MenuItem mnu1 = menu.findItem(R.id.action_sync);
                mnu1.setIcon(R.drawable.ic_action_refresh_exclaim);
                mnu1.setVisible(true);
            } else {
                MenuItem mnu1 = menu.findItem(R.id.action_sync);
                mnu1.setIcon(R.drawable.ic_action_refresh);
                mnu1.setVisible(true);
            }
        } else {
            MenuItem mnu1 = menu.findItem(R.id.action_sync);
            mnu1.setIcon(R.drawable.ic_action_refresh);
            mnu1.setVisible(true);
        }

        notesCursor.close();
        mAppVersionDBAdapter.close();

        return true;
    }

    /**
     * Only action_sync is handled here. Every item, this one included, is still passed on to the
     * superclass afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_sync) {
            View checkBoxView = View.inflate(this, R.layout.checkbox, null);
            final CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkbox);
            TextView txtwarnmsg = (TextView) checkBoxView.findViewById(R.id.textbox);
            // The checkbox writes sectionupdatewarn as soon as it is toggled. Ticking it and then
            // pressing Cancel therefore still hides the warning on the next sync.
            checkBox.setOnCheckedChangeListener(
                    new CheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {

                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
                                editor.putBoolean("sectionupdatewarn", true);
                                // commit writes the preference synchronously, before the listener
                                // returns.
                                editor.commit();
                            } else {
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
                                editor.putBoolean("sectionupdatewarn", false);
                                editor.commit();
                            }
                        }
                    });
            checkBox.setText(getResources().getString(R.string.Do_not_show_again));

            txtwarnmsg.setText(getResources().getString(R.string.update_content_doctor));
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            // The default is false, so the warning dialog appears on every sync until the box has
            // been ticked once.
            Boolean ques = sharedPrefs.getBoolean("sectionupdatewarn", false);
            if (!ques) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("");
                alertDialogBuilder.setView(checkBoxView);

                alertDialogBuilder.setPositiveButton(getResources().getString(R.string.Continue), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Continue starts the sync; Cancel only closes the dialog and nothing is
                        // downloaded.
                        synchronize();

                    }
                });

                alertDialogBuilder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                });

                alertDialogBuilder.show();
            } else {
                // With the warning turned off, the sync starts straight away.
                synchronize();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Without a network this only shows a toast. Otherwise it creates the query-category database,
     * reads or seeds the tracking row, resets all shared per-sync state, shows a progress dialog
     * and starts the worker thread. The worker downloads, parses, installs and finalises in that
     * order.
     */
    private void synchronize() {

        if (isNetworkAvailable()) {
            mQueryCatHelper = new QueryCatDBAdapter(AskDoctorTabStripFragment.this);

            QueryCatDBManager mQueryCatDBManager = new QueryCatDBManager(AskDoctorTabStripFragment.this);
            try {
                // createDataBase runs before any category table is opened. An IOException becomes
                // an Error, which nothing here catches.
                mQueryCatDBManager.createDataBase();
            } catch (IOException ioe) {
                throw new Error("Unable to create database");
            }

            mQueryCatDBManager.close();

            UpdateDBAdapter mUpdateDBAdapter = new UpdateDBAdapter(AskDoctorTabStripFragment.this);
            mUpdateDBAdapter.Open();
            Cursor notesCursor;
            notesCursor = mUpdateDBAdapter.fetchAllNotes();
            // With no tracking row yet, a row is seeded with "-" as the date and fixed IDs, and
            // the local trigger IDs start at "0". The Last* fields keep their defaults.
            if (notesCursor.getCount() == 0) {
                mUpdateDBAdapter.insertdata("-", "1938", "290", "4134","0","0","0","252","0");
                drugtriggerid = "0";
                assigndrugtriggerid = "0";
                intertriggerid = "0";
                diseasetriggerid = "0";
                conftriggerid = "0";
                drugsyntriggerid = "0";
                journaltoctriggerid = "0";
            } else {
                notesCursor.moveToFirst();
                notesCursor.getString(notesCursor.getColumnIndex("Last_sync_Date"));
                drugtriggerid = notesCursor.getString(notesCursor.getColumnIndex("DrugTriggerID"));
                assigndrugtriggerid = notesCursor.getString(notesCursor.getColumnIndex("DrugAssignTriggerID"));
                intertriggerid = notesCursor.getString(notesCursor.getColumnIndex("InterTriggerID"));
                diseasetriggerid = notesCursor.getString(notesCursor.getColumnIndex("DiseaseTriggerID"));
                conftriggerid = notesCursor.getString(notesCursor.getColumnIndex("ConfAbstractTriggerID"));
                drugsyntriggerid = notesCursor.getString(notesCursor.getColumnIndex("DrugSynTriggerID"));
                journaltoctriggerid = notesCursor.getString(notesCursor.getColumnIndex("JournalTriggerID"));
                // The Last* copies are the values the finalize step writes back. Nothing in this
                // class changes them during the sync, so the row is rewritten with the same IDs
                // and a new date.
                LastDrugTriggerID = notesCursor.getString(notesCursor.getColumnIndex("DrugTriggerID"));
                LastAssignDrugTriggerID = notesCursor.getString(notesCursor.getColumnIndex("DrugAssignTriggerID"));
                LastInterTriggerID = notesCursor.getString(notesCursor.getColumnIndex("InterTriggerID"));
                LastDiseaseTriggerID = notesCursor.getString(notesCursor.getColumnIndex("DiseaseTriggerID"));
                LastConfTriggerID = notesCursor.getString(notesCursor.getColumnIndex("ConfAbstractTriggerID"));
                LastDrugSynTriggerID = notesCursor.getString(notesCursor.getColumnIndex("DrugSynTriggerID"));
                LastTOCTriggerID = notesCursor.getString(notesCursor.getColumnIndex("JournalTriggerID"));
            }

            notesCursor.close();
            mUpdateDBAdapter.close();

            // All of these fields are shared with the worker thread. They are reset before it
            // starts, so every sync begins at stage 1, row 0, with nothing cancelled.
            progressBarStatus = 0;
            stopcancel = false;

            totaldrugs = 0;
            totalinters = 0;
            totaldiseasecat = 0;
            totaldisease = 0;
            totalconfabstype = 0;
            totalconfablectures = 0;
            totalconfreports = 0;
            totalupcomingconf = 0;
            totalvideocat = 0;
            totalvideos = 0;
            totalmedequtypes = 0;
            totalmedequreports = 0;
            totaldoccategories = 0;
            totalparcategories = 0;
            totalfaqcategories = 0;
            totalpoidrugs = 0;
            totaladrisdrugs = 0;
            totaldrugcat = 0;
            totaldrugcatassign = 0;
            totaldrugSyn = 0;
            totaljournalcat = 0;
            totaljournal = 0;

            CancelRun = false;
            updateionprocess = 1;
            entry = 0;

            // Cleared so that the next sync wipes each category table again before refilling it.
            dbCleared9 = false;
            dbCleared10 = false;
            dbCleared11 = false;

            totaldrugs = 0;
            totalinters = 0;

            // Horizontal style with a maximum of 100 matches the 0 to 100 scale of
            // progressBarStatus. A null number format hides the numeric counter text.
            progressBar = new ProgressDialog(AskDoctorTabStripFragment.this);
            // The Back key cannot dismiss the dialog; only its Cancel button can end the run
            // early.
            progressBar.setCancelable(false);
            progressBar.setMessage(getResources().getString(R.string.Checking_for_Updates));

            progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.setProgressNumberFormat(null);
            progressBar.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // stopcancel becomes true once installing starts. After that a stop would
                    // leave a wiped table only partly refilled, so Cancel only shows a toast.
                    if (!stopcancel) {
                        // CancelRun is volatile so the worker sees it at its next loop check. A
                        // cancel during download stops the install loop from ever starting.
                        CancelRun = true;
                        progressBar.cancel();
                        progressBar.dismiss();
                        onBackPressed();
                        Toast.makeText(AskDoctorTabStripFragment.this, getResources().getString(R.string.Update_proc_aborted_by_user), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(AskDoctorTabStripFragment.this, getResources().getString(R.string.app_consistency_cannot_abort_install_proc), Toast.LENGTH_SHORT).show();

                    }
                }
            });
            progressBar.show();
            // reset progress bar status
            CancelRun = false;
            progressBarStatus = 0;
            updateionprocess = 1;
            entry = 0;

            // Every UI change from here on is posted through progressBarHandler. It belongs to the
            // main thread, and views may only be changed there.
            new Thread(new Runnable() {
                public void run() {
                    // update the progress bar
                    progressBarHandler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(1);
                        }
                    });

                    // All three feeds are downloaded first and then all three are parsed. The bar
                    // moves through 5, 45 and 90 again for each of the two phases.
                    XMLParser parser = new XMLParser();
                    Document docdoc = null;
                    Document docparent = null;
                    Document docfaq = null;
                    NodeList docnode = null;
                    NodeList parnode = null;
                    NodeList faqnode = null;
                    progressBarHandler.post(new Runnable() {
                        public void run() {
                            progressBar.setMessage(getResources().getString(R.string.Downloading_Update_1_of_3));
                            progressBar.setProgress(5);
                        }
                    });
                    // getXmlFromUrl does blocking network I/O, which is why the whole sequence
                    // runs off the main thread.
                    String xml = parser.getXmlFromUrl(DocQueryURL);
                    progressBarHandler.post(new Runnable() {
                        public void run() {
                            progressBar.setMessage(getResources().getString(R.string.Downloading_Update_2_of_3));
                            progressBar.setProgress(45);
                        }
                    });
                    String xmlparent = parser.getXmlFromUrl(ParQueryURL);
                    progressBarHandler.post(new Runnable() {
                        public void run() {
                            progressBar.setMessage(getResources().getString(R.string.Downloading_Update_3_of_3));
                            progressBar.setProgress(90);
                        }
                    });
                    String xmlfaq = parser.getXmlFromUrl(FaqQueryURL);

                    // If any parse or tag lookup throws, CancelRun is set, the install loop never
                    // runs and the stored tables stay as they were. Documents parsed before the
                    // failure are thrown away as well.
                    try {
                        progressBarHandler.post(new Runnable() {
                            public void run() {
                                progressBar.setMessage(getResources().getString(R.string.Extracting_Update_1_of_3));
                                progressBar.setProgress(5);
                            }
                        });
                        docdoc = parser.getDomElement(xml); // getting DOM element
                        docnode = docdoc.getElementsByTagName(KEY_Category);
                        progressBarHandler.post(new Runnable() {
                            public void run() {
                                progressBar.setMessage(getResources().getString(R.string.Extracting_Update_2_of_3));
                                progressBar.setProgress(45);

                            }
                        });
                        docparent = parser.getDomElement(xmlparent); // getting DOM element
                        parnode = docparent.getElementsByTagName(KEY_Category);
                        progressBarHandler.post(new Runnable() {
                            public void run() {
                                progressBar.setMessage(getResources().getString(R.string.Extracting_Update_3_of_3));
                                progressBar.setProgress(90);

                            }
                        });
                        docfaq = parser.getDomElement(xmlfaq); // getting DOM element
                        faqnode = docfaq.getElementsByTagName(KEY_FAQ_Category);

                    } catch (Exception e) {

                        CancelRun = true;
                        progressBar.dismiss();
                        // The toast is posted to the main thread, because this catch runs on the
                        // worker.
                        progressBarHandler.post(new Runnable() {
                            public void run() {
                                Toast.makeText(AskDoctorTabStripFragment.this, getResources().getString(R.string.Update_prc_failed_due_connectivity), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    // Each pass inserts one row: the stage's doSomeTasks method inserts the
                    // element at entry, moves entry on and returns the new progress. Stage 1 fills
                    // query categories, stage 2 parent categories and stage 3 FAQ categories. A
                    // return of 99 means a stage has finished, and 100 ends the loop.
                    while ((progressBarStatus < 100) && (!CancelRun)) {
                        // process some tasks
                        // UPDATE QUERY CAT TABLE

                        if (updateionprocess == 1) {
                            // From the first install pass on, cancelling is blocked both by the
                            // flag and by disabling the dialog's Cancel button, because the tables
                            // are about to be wiped.
                            stopcancel = true;
                            progressBarHandler.post(new Runnable() {
                                public void run() {
                                    progressBar.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
                                }
                            });
                            // Wipes the table only when its document parsed, and only once per
                            // sync; later passes just insert.
                            if ((docdoc != null) && (dbCleared9 == false)) {
                                mQueryCatHelper.Open();
                                mQueryCatHelper.deleteAllCategories();
                                mQueryCatHelper.close();
                                dbCleared9 = true;
                            }
                            progressBarStatus = doSomeTasks10(docdoc, docnode);

                        } else if (updateionprocess == 2) {


                            if ((docparent != null) && (dbCleared10 == false)) {
                                mQueryCatHelper.Open();
                                mQueryCatHelper.deleteAllParentCategories();

                                mQueryCatHelper.close();
                                dbCleared10 = true;
                            }
                            progressBarStatus = doSomeTasks11(docparent, parnode);

                        } else if (updateionprocess == 3) {

                            if ((docfaq != null) && (dbCleared11 == false)) {
                                mQueryCatHelper.Open();
                                mQueryCatHelper.deleteAllFAQCategories();

                                mQueryCatHelper.close();
                                dbCleared11 = true;
                            }
                            progressBarStatus = doSomeTasks12(docfaq, faqnode);

                        }


                        // The runnable reads updateionprocess and progressBarStatus when it runs
                        // on the main thread. It therefore shows whichever stage and progress are
                        // current at that moment.
                        progressBarHandler.post(new Runnable() {
                            public void run() {
                                if (updateionprocess == 1) {
                                    progressBar.setMessage(getResources().getString(R.string.Installing_your_update_1_of_3));
                                    progressBar.setProgress(progressBarStatus);
                                } else if (updateionprocess == 2) {
                                    progressBar.setMessage(getResources().getString(R.string.Installing_your_update_2_of_3));
                                    progressBar.setProgress(progressBarStatus);
                                } else if (updateionprocess == 3) {
                                    progressBar.setMessage(getResources().getString(R.string.Installing_your_update_3_of_3));
                                    progressBar.setProgress(progressBarStatus);
                                }
                            }
                        });
                        // A value of 99 switches stages: entry goes back to row 0 and progress to
                        // 3 for the next table. In stage 3, doSomeTasks12 returns 100 instead, so
                        // the loop ends with no switch.
                        if (progressBarStatus == 99) {
                            if (updateionprocess == 1) {
                                entry = 0;
                                progressBarStatus = 3;
                                updateionprocess = 2;

                            } else if (updateionprocess == 2) {
                                entry = 0;
                                progressBarStatus = 3;
                                updateionprocess = 3;
                            }

                        }
                    }
                    // Only a finished run gets here. A cancelled or failed run leaves the loop
                    // with a status below 100 and skips finalizing completely.
                    if (progressBarStatus >= 100) {


                        progressBarHandler.post(new Runnable() {
                            public void run() {
                                progressBar.setMessage(getResources().getString(R.string.Finalizing_update_activities));
                            }
                        });

                        UpdateDBAdapter mUpdateDBAdapter = new UpdateDBAdapter(getApplication());
                        mUpdateDBAdapter.Open();
                        Cursor notesCursor;
                        notesCursor = mUpdateDBAdapter.fetchAllNotes();
                        // Formatted with the platform DateFormat pattern, in which AA gives AM or
                        // PM. The text is stored as it is in the tracking row.
                        CharSequence now = DateFormat.format("MMMM d, yyyy , hh:mm AA", new Date());
                        if (notesCursor.getCount() == 0) {
                            // If the tracking row has gone in the meantime, a new one is seeded,
                            // this time carrying the current date.
                            mUpdateDBAdapter.insertdata(now.toString(), "1938", "290", "4134","0","0","0","252","0");
                        } else {
                            notesCursor.moveToFirst();
                            String id = notesCursor.getString(notesCursor.getColumnIndex("_id"));
                            // Rewrites the row found by its _id with the new date and the Last*
                            // IDs, then copies the same IDs into the local trigger fields.
                            mUpdateDBAdapter.updateNote(id, now.toString(), LastDrugTriggerID,

                                    LastAssignDrugTriggerID,
                                    LastInterTriggerID,
                                    LastDiseaseTriggerID,
                                    LastConfTriggerID,
                                    LastDrugSynTriggerID,
                                    LastTOCTriggerID);


                            drugtriggerid = LastDrugTriggerID;
                            assigndrugtriggerid = LastAssignDrugTriggerID;
                            intertriggerid = LastInterTriggerID;
                            diseasetriggerid = LastDiseaseTriggerID;
                            conftriggerid = LastConfTriggerID;
                            drugsyntriggerid = LastDrugSynTriggerID;
                            journaltoctriggerid = LastTOCTriggerID;
                        }
                        notesCursor.close();
                        mUpdateDBAdapter.close();


                        AppVersionDBAdapter mAppVersionDBAdapter = new AppVersionDBAdapter(getApplication());
                        mAppVersionDBAdapter.Open();
                        // Records the sync for the "AD" section in the app-version table, the
                        // table that onPrepareOptionsMenu reads.
                        mAppVersionDBAdapter.updateVersionSync("AD");
                        mAppVersionDBAdapter.close();
                        // If rebuilding the search list fails, the error is printed and the shared
                        // list is emptied. The update still ends with the success dialog.
                        try {
                            fillSearch();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ((AppAnaylitics) getApplicationContext()).Analyticarraylist.clear();

                        }

                        // The success dialog is built on the main thread. OK starts the home
                        // screen with FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above
                        // an existing home instance.
                        progressBarHandler.post(new Runnable() {
                            public void run() {

                                new AlertDialog.Builder(AskDoctorTabStripFragment.this).setTitle(getResources().getString(R.string.In_App_Content_Update)).
                                        setMessage(getResources().getString(R.string.ask_doctor_sucessfully_updated)).
                                        setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                Intent intent = new Intent(AskDoctorTabStripFragment.this, HomeFragment.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                            }
                                        }).
                                        show();

                            }
                        });
                        progressBar.dismiss();
                    }


                }
            }).start();
        } else {
            // Nothing is reset or started without a connection; only this toast is shown.
            Toast.makeText(this, getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Provides two pages, Post Query and FAQs. Each page is an AskDoctorCardFragment built from
     * its position, 0 or 1.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * TITLES sets the page count to two, and getCount and getPageTitle both read it, so a new
         * page needs a new title here. It is an inner class so that this initializer can reach the
         * activity's resources.
         */
        private final String[] TITLES = {getResources().getString(R.string.Post_Query), getResources().getString(R.string.FAQs)};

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
            // FragmentPagerAdapter calls this only when the fragment manager holds no fragment for
            // that position yet.
            return AskDoctorCardFragment.newInstance(position);
        }

    }

    /**
     * Created in synchronize before the worker starts. Each stage method opens it at the start of
     * a call and closes it before returning.
     */
    private QueryCatDBAdapter mQueryCatHelper;
    /**
     * Default "0". Written only by synchronize when a tracking row exists, and written back into
     * that row by the finalize step.
     */
    private String LastDrugTriggerID = "0";
    private String LastAssignDrugTriggerID = "0";
    private String LastInterTriggerID = "0";
    private String LastDiseaseTriggerID = "0";
    private String LastConfTriggerID = "0";
    private String LastDrugSynTriggerID = "0";
    private String LastTOCTriggerID = "0";

    /**
     * Feed addresses for stage 1, stage 2 and stage 3, downloaded in that order.
     */
    private String DocQueryURL = "https://content.example/app_update/ask_doctor.aspx";
    private String ParQueryURL = "https://content.example/app_update/parent_ask_doctor.aspx";
    private String FaqQueryURL = "https://content.example/app_update/faq.aspx";

    /**
     * Per-sync counters reset by synchronize. Of these, only totaldoccategories,
     * totalparcategories and totalfaqcategories are written during a sync, each with the row count
     * of its feed.
     */
    int totaldrugs = 0;
    int totalinters = 0;
    int totaldiseasecat = 0;
    int totaldisease = 0;
    int totalconfabstype = 0;
    int totalconfablectures = 0;
    int totalconfreports = 0;
    int totalupcomingconf = 0;
    int totalvideocat = 0;
    int totalvideos = 0;
    int totalmedequtypes = 0;
    int totalmedequreports = 0;
    int totaldoccategories = 0;
    int totalparcategories = 0;
    int totalfaqcategories = 0;
    int totalpoidrugs = 0;
    int totaladrisdrugs = 0;
    int totaldrugcat = 0;
    int totaldrugcatassign = 0;
    int totaldrugSyn = 0;
    int totaljournalcat = 0;
    int totaljournal = 0;
    /**
     * Progress on a 0 to 100 scale. The worker writes it and the posted UI runnables read it.
     */
    int progressBarStatus = 0;
    private Handler progressBarHandler = new Handler();
    /**
     * Both flags cross threads. The worker sets stopcancel and the Cancel button reads it; the
     * button sets CancelRun and the worker reads it. volatile makes each write visible to the
     * other thread.
     */
    volatile boolean stopcancel = false;
    volatile boolean CancelRun = false;
    /**
     * updateionprocess is the stage number, 1 to 3. entry is the row index into the current
     * stage's NodeList, and the stage methods advance it.
     */
    int updateionprocess = 1;
    int entry = 0;

    /**
     * Inserts one query category per call, the element at entry, and returns progress. With 4 rows
     * the calls return 25, 50 and 75, then 99 for the last row. An empty list returns 99 at once,
     * so the loop goes straight on to stage 2.
     */
    public int doSomeTasks10(Document docdoc, NodeList docnode) {
        mQueryCatHelper.Open();
        XMLParser parser = new XMLParser();
        Document doc = docdoc;
        NodeList nl = docnode;


        // A null list is rebuilt from doc by its Category tag. If doc is null too, this throws
        // NullPointerException.
        if (nl == null)
            nl = doc.getElementsByTagName(KEY_Category);


        // The assignment inside the test stores the row count in totaldoccategories on every call.
        if ((totaldoccategories = nl.getLength()) != 0) {


            Element e = (Element) nl.item(entry);


                if (entry != (nl.getLength() - 1)) {
                    mQueryCatHelper.insertCategory(

                            parser.getValue(e, KEY_Catid),
                            parser.getValue(e, KEY_Catname)
                    );
                    mQueryCatHelper.close();

                    mQueryCatHelper.close();
                    entry++;
                    double prog = (((double) entry) / ((double) nl.getLength())) * 100;
                    if (prog == 100)
                        prog = 99;
                    // Mid-stage values are capped at 98, so only a finished stage returns 99. For
                    // example, with 200 rows the 199th insert gives 99.5, which rounds to 100 and
                    // is capped to 98.
                    int intprogress = (int) Math.min(Math.round(prog), 98);
                    return intprogress;
                } else {
                    mQueryCatHelper.insertCategory(

                            parser.getValue(e, KEY_Catid),
                            parser.getValue(e, KEY_Catname)
                    );

                    mQueryCatHelper.close();
                    mQueryCatHelper.close();
                    return 99;
                }
        } else {

            mQueryCatHelper.close();
            return 99;
        }

    }

    /**
     * Uses the same one-row-per-call scheme and progress rules as doSomeTasks10, but fills the
     * parent category table from parnode and records totalparcategories. Its finishing value of 99
     * moves the loop on to stage 3.
     */
    public int doSomeTasks11(Document docparent, NodeList parnode) {
        mQueryCatHelper.Open();
        XMLParser parser = new XMLParser();
        Document doc = docparent;
        NodeList nl = parnode;

        if (nl == null)
            nl = doc.getElementsByTagName(KEY_Category);


    if ((totalparcategories = nl.getLength()) != 0) {

        Element e = (Element) nl.item(entry);


                if (entry != (nl.getLength() - 1)) //means n number of entries

                {
                    mQueryCatHelper.insertParentCategory(

                            parser.getValue(e, KEY_Catid),
                            parser.getValue(e, KEY_Catname)
                    );

                    mQueryCatHelper.close();
                    mQueryCatHelper.close();

                    entry++;
                    double prog = (((double) entry) / ((double) nl.getLength())) * 100;
                    if (prog == 100)
                        prog = 99;
                    int intprogress = (int) Math.min(Math.round(prog), 98);
                    return intprogress;
                } else // last entry of n
                {
                    mQueryCatHelper.insertParentCategory(

                            parser.getValue(e, KEY_Catid),
                            parser.getValue(e, KEY_Catname)
                    );

                    mQueryCatHelper.close();
                    mQueryCatHelper.close();
                    return 99;
                }
            }
        else {

        mQueryCatHelper.close();
        return 99;
    }

    }

    /**
     * Uses the same scheme for FAQCategory elements and stores them with insertFAQCategory. Unlike
     * the other two, it returns 100 for the last row or for an empty list, which ends the install
     * loop and starts finalizing.
     */
    public int doSomeTasks12(Document docfaq, NodeList faqnode) {
        mQueryCatHelper.Open();
        XMLParser parser = new XMLParser();
        Document doc = docfaq;
        NodeList nl = faqnode;

        if (nl == null)
            nl = doc.getElementsByTagName(KEY_FAQ_Category);


        if ((totalfaqcategories = nl.getLength()) != 0) {

            Element e = (Element) nl.item(entry);


                if (entry != (nl.getLength() - 1)) //means n number of entries

                {
                    mQueryCatHelper.insertFAQCategory(

                            parser.getValue(e, KEY_Catid),
                            parser.getValue(e, KEY_Catname)
                    );

                    mQueryCatHelper.close();
                    mQueryCatHelper.close();

                    entry++;
                    double prog = (((double) entry) / ((double) nl.getLength())) * 100;
                    if (prog == 100)
                        prog = 99;
                    int intprogress = (int) Math.min(Math.round(prog), 98);
                    return intprogress;
                } else // last entry of n
                {
                    mQueryCatHelper.insertFAQCategory(

                            parser.getValue(e, KEY_Catid),
                            parser.getValue(e, KEY_Catname)
                    );

                    mQueryCatHelper.close();
                    mQueryCatHelper.close();
                    return 100;
                }
        }
            else {
                mQueryCatHelper.close();
                return 100;
            }


    }

    /**
     * One flag per stage: 9 for stage 1, 10 for stage 2, 11 for stage 3. Each is set once its
     * table has been wiped.
     */
    private boolean dbCleared9 = false;
    private boolean dbCleared10 = false;
    private boolean dbCleared11 = false;
    /**
     * Reports only whether an active network is connected. It does not show that the feeds can be
     * fetched; a failed parse is handled in the worker's catch.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Passes straight to the superclass. The progress dialog's Cancel handler calls it to leave
     * the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Rebuilds the app-wide search list on the worker thread. It adds the fixed "Ca" entries, then
     * rows from the disease and vaccination article queries and the three ParentingDBAdapter
     * queries, tagged D, V, A, H and DD. Every title goes through MakeCaps and is paired with its
     * row's id column.
     */
    private void fillSearch() {

        ArrayList<SearchAppObject> resultsListobj = new ArrayList<SearchAppObject>();
        DiseaseConditionDBManager searchDBManager = new DiseaseConditionDBManager(AskDoctorTabStripFragment.this);

        // createDataBase runs on both managers before any adapter opens them. An IOException
        // becomes a RuntimeException, which the caller's catch turns into an empty search list.
        try {
            searchDBManager.createDataBase();
        } catch (IOException ioe) {
            throw new RuntimeException("Unable to create database");
        }

        searchDBManager.close();

        ParentArtDBManager mParentArtDBManager = new ParentArtDBManager(AskDoctorTabStripFragment.this);
        try {
            mParentArtDBManager.createDataBase();
        } catch (IOException ioe) {
            throw new RuntimeException("Unable to create database");
        }

        mParentArtDBManager.close();

        // The calculator entries are fixed in code under tag "Ca", with string ids "1" to "16".
        resultsListobj.add(new SearchAppObject("Ca", "Height Calculator", "1"));

        resultsListobj.add(new SearchAppObject("Ca", "Weight Calculator", "2"));

        resultsListobj.add(new SearchAppObject("Ca", "Head Circumference Calculator", "3"));

        resultsListobj.add(new SearchAppObject("Ca", "Mid Parental Height Calculator", "4"));

        resultsListobj.add(new SearchAppObject("Ca", "Predict Height Calculator", "5"));

        resultsListobj.add(new SearchAppObject("Ca", "Body Surface Area (BSA)", "6"));

        resultsListobj.add(new SearchAppObject("Ca", "Basal Metabolic Rate (BMR)", "7"));

        resultsListobj.add(new SearchAppObject("Ca", "Body Mass Index (BMI)", "8"));

        resultsListobj.add(new SearchAppObject("Ca", "Conversion of Temperature Celsius to Fahrenheit", "9"));

        resultsListobj.add(new SearchAppObject("Ca", "Conversion of Weight Pound to Kg", "10"));

        resultsListobj.add(new SearchAppObject("Ca", "Conversion of Length Cm to Inches", "11"));

        resultsListobj.add(new SearchAppObject("Ca", "APGAR Score", "12"));

        resultsListobj.add(new SearchAppObject("Ca", "Ovulation Date Calculator", "13"));

        resultsListobj.add(new SearchAppObject("Ca", "Pregnancy Due Date Calculator", "14"));

        resultsListobj.add(new SearchAppObject("Ca", "Conception Date Calculator", "15"));

        resultsListobj.add(new SearchAppObject("Ca", "Blood Group Calculator", "16"));

        DiseaseConditionDBAdapter mDiseaseConditionDBAdapter = new DiseaseConditionDBAdapter(AskDoctorTabStripFragment.this);
        mDiseaseConditionDBAdapter.Open();
        Cursor notesCursor;
        notesCursor = mDiseaseConditionDBAdapter.fetchAllSearchArticles();
        // moveToFirst followed by moveToNext, bounded by the count, visits each row once. On an
        // empty cursor the loop body never runs.
        notesCursor.moveToFirst();
        for (int count = 0; count < notesCursor.getCount(); count++) {
            String title = MakeCaps(notesCursor.getString(notesCursor.getColumnIndex("article_title")));
           resultsListobj.add(new SearchAppObject("D", title, notesCursor.getString(notesCursor.getColumnIndex("artid"))));
            notesCursor.moveToNext();
        }
        notesCursor.close();
        mDiseaseConditionDBAdapter.close();

        DiseaseConditionDBAdapter mvaccDiseaseConditionDBAdapter = new DiseaseConditionDBAdapter(AskDoctorTabStripFragment.this);
        mvaccDiseaseConditionDBAdapter.Open();
        Cursor vaccnotesCursor;
        vaccnotesCursor = mvaccDiseaseConditionDBAdapter.fetchSearchVaccinationArticles();
        vaccnotesCursor.moveToFirst();
        for (int count = 0; count < vaccnotesCursor.getCount(); count++) {
            String title = MakeCaps(vaccnotesCursor.getString(vaccnotesCursor.getColumnIndex("article_title")));
            resultsListobj.add(new SearchAppObject("V", title, vaccnotesCursor.getString(vaccnotesCursor.getColumnIndex("artid"))));
            vaccnotesCursor.moveToNext();
        }
        vaccnotesCursor.close();
        mvaccDiseaseConditionDBAdapter.close();

        ParentingDBAdapter mParentingDBAdapter = new ParentingDBAdapter(AskDoctorTabStripFragment.this);
        mParentingDBAdapter.Open();
        Cursor ParentingnotesCursor;
        ParentingnotesCursor = mParentingDBAdapter.fetchAllAltMedicines();
        ParentingnotesCursor.moveToFirst();
        for (int count = 0; count < ParentingnotesCursor.getCount(); count++) {
            String title = MakeCaps(ParentingnotesCursor.getString(ParentingnotesCursor.getColumnIndex("title")));
            resultsListobj.add(new SearchAppObject("A", title, ParentingnotesCursor.getString(ParentingnotesCursor.getColumnIndex("report_id"))));
            ParentingnotesCursor.moveToNext();
        }
        ParentingnotesCursor.close();
        mParentingDBAdapter.close();

        ParentingDBAdapter mParentingHRDBAdapter = new ParentingDBAdapter(AskDoctorTabStripFragment.this);
        mParentingHRDBAdapter.Open();
        Cursor ParentingHRnotesCursor;
        ParentingHRnotesCursor = mParentingHRDBAdapter.fetchAllHomeRemedies();
        ParentingHRnotesCursor.moveToFirst();
        for (int count = 0; count < ParentingHRnotesCursor.getCount(); count++) {
            String title = MakeCaps(ParentingHRnotesCursor.getString(ParentingHRnotesCursor.getColumnIndex("title")));
            resultsListobj.add(new SearchAppObject("H", title, ParentingHRnotesCursor.getString(ParentingHRnotesCursor.getColumnIndex("report_id"))));
            ParentingHRnotesCursor.moveToNext();
        }
        ParentingHRnotesCursor.close();
        mParentingHRDBAdapter.close();


        ParentingDBAdapter mParentingDDDBAdapter = new ParentingDBAdapter(AskDoctorTabStripFragment.this);
        mParentingDDDBAdapter.Open();
        Cursor ParentingDDnotesCursor;
        ParentingDDnotesCursor = mParentingDDDBAdapter.fetchAllDietDieases();
        ParentingDDnotesCursor.moveToFirst();
        for (int count = 0; count < ParentingDDnotesCursor.getCount(); count++) {
            String title = MakeCaps(ParentingDDnotesCursor.getString(ParentingDDnotesCursor.getColumnIndex("title")));
            resultsListobj.add(new SearchAppObject("DD", title, ParentingDDnotesCursor.getString(ParentingDDnotesCursor.getColumnIndex("report_id"))));
            ParentingDDnotesCursor.moveToNext();
        }
        ParentingDDnotesCursor.close();
        mParentingDDDBAdapter.close();

        ((AppAnaylitics) getApplicationContext()).Analyticarraylist.clear();
        ((AppAnaylitics) getApplicationContext()).Analyticarraylist = resultsListobj;

        // Every content sync also resets the shared drug interaction list to a new empty list.
        ArrayList<String> drugintobj = new ArrayList<String>();
        ((AppAnaylitics) getApplicationContext()).DrugInteractionList = drugintobj;

    }

    /*
    * Crop
    * */


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        if (requestCode == Crop.REQUEST_CROP) {
            Log.d("11111111", "33" + result);
            handleCrop(resultCode, result);
        }
    }

    /**
     * On RESULT_OK it shows the cropped image from Crop.getOutput together with its cancel button
     * and hides Img_Btn. On Crop.RESULT_ERROR it shows the error message in a toast. Any other
     * result code, such as a cancelled crop, changes nothing.
     */
    private void handleCrop(int resultCode, Intent result) {

        Log.d("11111111", "44");
        Log.d("testinguri", "hlo" + result);
        if (resultCode == RESULT_OK) {
            Log.d("testinguri1", "lhgf" + result);
            image.setVisibility(View.VISIBLE);
            Img_Btn.setVisibility(View.GONE);
            image.setImageURI(Crop.getOutput(result));
            image_canclbtn.setVisibility(View.VISIBLE);

        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
